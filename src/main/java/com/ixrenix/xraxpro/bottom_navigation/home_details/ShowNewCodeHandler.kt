/*
 * Applies the result of generating a new transfer code. A success publishes the code and shows it
 * in the dialog, and a failure sets _errorMessage.
 */
package com.ixrenix.xraxpro.bottom_navigation.home_details

class ShowNewCodeHandler(
    private val model: HomeDetailsViewModel,
    private val newCode: String
) {
    suspend operator fun invoke(result: Result<Void?>) {
        // Unlike SaveNewCodeForTransferHandler, this leaves _isFirstTimeTransfer unchanged.
        if (result.isSuccess) {
            model._transferCode.value = newCode // Update the transfer code
            model._showFirstTimeCodeDialog.value = newCode // Show the dialog
        }
        result.exceptionOrNull()?.let {
            model._errorMessage.value = "Failed to generate new transfer code: ${it.message}"
        }
    }
}
