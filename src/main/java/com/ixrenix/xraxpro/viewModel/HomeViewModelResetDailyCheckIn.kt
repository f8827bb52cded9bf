/*
 * Reloads daily check-in info after a successful reset, or publishes the failure's exception
 * message as an error.
 */
package com.ixrenix.xraxpro.viewModel

internal fun HomeViewModel.handleResetDailyCheckIn(resetResult: Result<Any?>) {
    if (resetResult.isSuccess) fetchDailyCheckInInfo()
    else _errorMessage.value = "Failed to reset daily check-in: ${resetResult.exceptionOrNull()?.message}"
}
