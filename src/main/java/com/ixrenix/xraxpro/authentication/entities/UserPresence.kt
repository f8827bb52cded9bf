package com.ixrenix.xraxpro.authentication.entities

/**
 * Stored under users/{uid}/presence; an empty one marks the user online now.
 */
data class UserPresence(
    val lastActive: Long = System.currentTimeMillis(),
    val offline: Boolean = false
)
