/*
 * Holds one task with its reward, optional link, timer, code and saved state. Every field has a
 * default, so it can be built without arguments.
 */
package com.ixrenix.xraxpro.bottom_navigation.tasks_details.Modals

data class Task(
    val id: String = "",
    val taskType: String = "",
    val title: String = "",
    val description: String? = null,
    val iconUrl: String? = null,
    val reward: Int = 0,
    val link: String? = null,
    val timerDurationSeconds: Int? = null,
    val verificationCode: String? = null,
    val currentState: Map<String, Any>? = null
)
