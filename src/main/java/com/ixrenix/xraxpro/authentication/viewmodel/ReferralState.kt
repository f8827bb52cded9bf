/*
 * Referral request states: idle, in progress, succeeded with a message, or failed with a text.
 */
package com.ixrenix.xraxpro.authentication.viewmodel

sealed class ReferralState {
    object Idle : ReferralState()
    object Loading : ReferralState()
    data class Success(val message: String) : ReferralState()
    data class Error(val errorMessage: String) : ReferralState()
}
