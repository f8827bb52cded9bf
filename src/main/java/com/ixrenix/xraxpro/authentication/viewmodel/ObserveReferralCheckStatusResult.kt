/*
 * Applies one result from observing a user's referral check to _referralCheckStatus and logs it.
 */
package com.ixrenix.xraxpro.authentication.viewmodel

import android.util.Log

internal fun AuthenticationViewModel.observeReferralCheckStatusResult(
    userId: String,
    result: Result<Boolean?>
) {
    if (result.isSuccess) {
        // A successful result may itself hold null, so a null status does not by itself mean an
        // error occurred.
        _referralCheckStatus.value = result.getOrNull()
        Log.d("AuthViewModel", "Referral check status updated for $userId: ${_referralCheckStatus.value}")
    } else {
        Log.e(
            "AuthViewModel",
            "Error observing referral check status for $userId: ${result.exceptionOrNull()?.message}"
        )
        // Failure also ends at null, so observers see the same value as for an unset status.
        _referralCheckStatus.value = null // Reset on error
    }
}
