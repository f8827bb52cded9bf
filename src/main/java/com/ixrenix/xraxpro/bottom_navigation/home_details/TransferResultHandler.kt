/*
 * Applies a transfer outcome: the transferring flag is always cleared, success resets the pending
 * transfer fields, closes the dialog and refreshes the balance, and failure records an error.
 */
package com.ixrenix.xraxpro.bottom_navigation.home_details

internal suspend fun HomeDetailsViewModel.handleTransferResult(transferResult: Result<Boolean>) {
    _transferring.value = false

    transferResult.onSuccess {
        _transferSuccess.value = true
        _recipientIdForTransfer = null
        _amountForTransfer = null
        _transferMessageForTransaction = null
        _showVerificationDialog.value = false

        fetchUserBalance()
    }.onFailure { e ->
        _transferCodeError.value = "Transfer Failed: ${e.message}"
        _transferSuccess.value = false
    }
}
