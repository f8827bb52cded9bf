package com.ixrenix.xraxpro.authentication.entities

/**
 * The signed-in account as the app sees it, copied from the Firebase user.
 */
data class User(
    val uid: String,
    val email: String,
    val displayName: String,
    val isEmailVerified: Boolean
)
