package com.ixrenix.xraxpro.authentication.entities

/**
 * Stored under users/{uid}/flags at the first login.
 */
data class UserFlags(val isVerified: Boolean? = false)
