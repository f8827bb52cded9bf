/*
 * Holds a user's profile; every property is nullable with a default, so omitted constructor
 * arguments keep values such as role "user", level 0 and badge "New".
 */
package com.ixrenix.xraxpro.authentication.entities

data class UserProfile(
    val name: String? = null,
    val email: String? = null,
    val registrationDate: Long? = null,
    val role: String? = "user",
    val level: Int? = 0,
    val referralCode: String? = null,
    val badge: String? = "New",
    val isFirstTimeTransfer: Boolean? = true,
    val highestLevelAchieved: Int? = 0,
    val transferCode: String? = null,
    val transferCodeGeneratedAt: Long? = null,
    val referralVisitCheck: Boolean? = false,
    val transferCodeChangeRequestedAt: Long? = null
)
