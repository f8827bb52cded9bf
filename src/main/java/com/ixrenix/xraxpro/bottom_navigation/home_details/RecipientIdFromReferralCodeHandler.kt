/*
 * Checks the user id that a referral code resolved to before a coin transfer of the given amount.
 * Only a valid id that is not the current user's reaches checkTransferAmountAndInitiateTransfer.
 * Every other outcome sets _transferError.
 */
package com.ixrenix.xraxpro.bottom_navigation.home_details

class RecipientIdFromReferralCodeHandler(
    private val model: HomeDetailsViewModel,
    private val transferAmount: Double
) {
    suspend operator fun invoke(result: Result<String?>) {
        if (result.isSuccess) {
            val recipientId = result.getOrNull()
            // For example, an id such as "u2" while the current user is "u1" proceeds. An empty id
            // "" falls through to the invalid-code message.
            if (!recipientId.isNullOrEmpty() && recipientId != model._currentUserId.value) {
                model.checkTransferAmountAndInitiateTransfer(recipientId, transferAmount)
            } else if (recipientId == model._currentUserId.value) {
                model._transferError.value = "You cannot send coins to yourself."
            } else {
                model._transferError.value = "Invalid recipient referral code."
            }
        }
        // A failed lookup reports the exception message and starts no transfer.
        result.exceptionOrNull()?.let {
            model._transferError.value = "Error validating referral code: ${it.message}"
        }
    }
}
