/*
 * Sign-in screen states; Error carries a general message plus optional texts for the email and
 * password fields, null meaning no error there.
 */
package com.ixrenix.xraxpro.authentication.viewmodel

import com.ixrenix.xraxpro.authentication.entities.User

sealed class SignInState {
    object Idle : SignInState()
    object Loading : SignInState()
    data class Success(val user: User) : SignInState()
    data class Error(
        val message: String,
        val emailError: String? = null,
        val passwordError: String? = null
    ) : SignInState()
}
