/*
 * Runs the second step of a referral claim: once the referral list update succeeds, it credits
 * bonusAmount to userId's balance and passes each emitted result to ReferralRewardClaimHandler.
 */
package com.ixrenix.xraxpro.bottom_navigation.home_details

import kotlinx.coroutines.flow.collectLatest

internal class ReferralRewardClaimer(private val model: HomeDetailsViewModel, private val userId: String, private val bonusAmount: Double) {
    suspend operator fun invoke(result: Result<Boolean>) {
        if (result.isSuccess) {
            // collectLatest cancels handling of an earlier emission if a newer result arrives.
            model.userRepository.addReferralRewardToBalance(userId, bonusAmount).collectLatest { ReferralRewardClaimHandler(model)(it) }
        }
        result.exceptionOrNull()?.let {
            model._errorMessage.value = "Failed to update referral list: ${it.message}"
        }
    }
}
