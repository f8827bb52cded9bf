/*
 * States of a password reset request; Success and Error each carry one message string.
 */
package com.ixrenix.xraxpro.authentication.viewmodel

sealed class PasswordResetState {
    object Idle : PasswordResetState()
    object Loading : PasswordResetState()
    data class Success(val message: String) : PasswordResetState()
    data class Error(val errorMessage: String) : PasswordResetState()
}
