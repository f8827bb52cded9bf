/*
 * Sign-up screen states; Success holds the created User, and Error holds a toast message plus
 * optional per-field errors that SignUpFragment sets on the matching inputs.
 */
package com.ixrenix.xraxpro.authentication.viewmodel

import com.ixrenix.xraxpro.authentication.entities.User

sealed class SignUpState {
    object Idle : SignUpState()
    object Loading : SignUpState()
    data class Success(val user: User) : SignUpState()
    data class Error(
        val message: String,
        val emailError: String? = null,
        val passwordError: String? = null,
        val displayNameError: String? = null,
        val confirmPasswordError: String? = null
    ) : SignUpState()
}
