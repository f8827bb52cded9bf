/*
 * Handles the result of a transfer-code change request by driving _changeCodeRequestState between
 * Requested and Idle.
 */
package com.ixrenix.xraxpro.bottom_navigation.home_details

class RequestChangeTransferCodeHandler(
    private val model: HomeDetailsViewModel
) {
    /**
     * This is not declared operator, so callers must write handler.invoke(result) instead of
     * handler(result).
     */
    suspend fun invoke(updateResult: Result<Void?>) {
        if (updateResult.isSuccess) {
            model._changeCodeRequestState.value = HomeDetailsViewModel.ChangeCodeState.Requested
            // The change-code timer starts only after the request succeeds.
            model.startChangeCodeTimer()
        }
        updateResult.exceptionOrNull()?.let {
            model._errorMessage.value = "Failed to request code change: ${it.message}"
            model._changeCodeRequestState.value = HomeDetailsViewModel.ChangeCodeState.Idle
        }
    }
}
