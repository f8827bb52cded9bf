/*
 * Models the stages of a Google sign-in: idle, loading, success carrying the User, or an error
 * message with optional email and password field errors.
 */
package com.ixrenix.xraxpro.authentication.viewmodel

import com.ixrenix.xraxpro.authentication.entities.User

sealed class GoogleSignInState {
    object Idle : GoogleSignInState()
    object Loading : GoogleSignInState()
    data class Success(val user: User) : GoogleSignInState()
    data class Error(
        val message: String,
        val emailError: String? = null,
        val passwordError: String? = null
    ) : GoogleSignInState()
}
