/*
 * Checks an entered transfer code against the stored one. A match closes the verification dialog
 * and passes each emitted transfer result to handleTransferResult. A mismatch or fetch failure
 * clears the transferring flag and sets a code error.
 */
package com.ixrenix.xraxpro.bottom_navigation.home_details

import kotlinx.coroutines.flow.collectLatest

internal suspend fun HomeDetailsViewModel.verifyTransferCode(
    enteredCode: String,
    senderId: String,
    recipientId: String,
    amount: Double,
    message: String?,
    codeResult: Result<String?>,
) {
    codeResult.onSuccess { storedCode ->
        if (storedCode?.trim() == enteredCode.trim()) {
            _showVerificationDialog.value = false
            userRepository.transferBalance(senderId, recipientId, amount, message)
                .collectLatest { handleTransferResult(it) }
        } else {
            _transferring.value = false
            _transferCodeError.value = "Incorrect transfer code"
        }
    }.onFailure { e ->
        _transferring.value = false
        _transferCodeError.value = "Error fetching transfer code: ${e.message}"
    }
}
