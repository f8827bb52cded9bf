/*
 * Progress of sending the verification email; only Error carries a message.
 */
package com.ixrenix.xraxpro.authentication.viewmodel

sealed class VerificationState {
    object Idle : VerificationState()
    object Loading : VerificationState()
    object Success : VerificationState()
    data class Error(val message: String) : VerificationState()
}
