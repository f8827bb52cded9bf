/*
 * Handles the result of crediting a referral reward: success refreshes referral data and the
 * balances in this and the home view model, and failure reports the exception.
 */
package com.ixrenix.xraxpro.bottom_navigation.home_details

internal class ReferralRewardClaimHandler(private val model: HomeDetailsViewModel) {
    suspend operator fun invoke(rewardResult: Result<Boolean>) {
        if (rewardResult.isSuccess) {
            model.fetchReferralData()
            model.fetchUserBalance()
            model.homeViewModel.fetchUserBalance()
            // The confirmation goes through _errorMessage, so that field carries success text as
            // well as errors.
            model._errorMessage.value = "Referral reward claimed"
        }
        rewardResult.exceptionOrNull()?.let {
            model._errorMessage.value = "Failed to add referral reward: ${it.message}"
        }
    }
}
