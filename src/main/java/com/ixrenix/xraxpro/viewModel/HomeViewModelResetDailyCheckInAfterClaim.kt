/*
 * Handles a check-in reset result: success refetches check-in info and logs it, while failure
 * shows a fixed message to the user and sends the exception detail only to the error log.
 */
package com.ixrenix.xraxpro.viewModel

import android.util.Log

internal fun HomeViewModel.handleResetDailyCheckInAfterClaim(resetResult: Result<Any?>) {
    if (resetResult.isSuccess) {
        fetchDailyCheckInInfo()
        Log.d("HomeViewModel", "Daily check-in cycle reset.")
    } else {
        _errorMessage.value = "Failed to reset daily check-in cycle."
        Log.e(
            "HomeViewModel",
            "Failed to reset daily check-in cycle: ${resetResult.exceptionOrNull()?.message}"
        )
    }
}
