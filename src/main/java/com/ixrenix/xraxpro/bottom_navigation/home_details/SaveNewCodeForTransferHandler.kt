/*
 * Applies the result of saving a user-chosen transfer code. A success publishes the code, opens
 * the first-time code dialog with it and ends first-time-transfer mode.
 */
package com.ixrenix.xraxpro.bottom_navigation.home_details

class SaveNewCodeForTransferHandler(
    private val model: HomeDetailsViewModel,
    private val newCode: String
) {
    suspend operator fun invoke(result: Result<Void?>) {
        if (result.isSuccess) {
            model._transferCode.value = newCode
            model._showFirstTimeCodeDialog.value = newCode
            // This is cleared only on success, so after a failed save the first-time flow still
            // applies.
            model._isFirstTimeTransfer.value = false
        }
        result.exceptionOrNull()?.let {
            model._errorMessage.value = "Failed to save transfer code: ${it.message}"
        }
    }
}
