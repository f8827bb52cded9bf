/*
 * Flow collector for the referral reward threshold; each success replaces the view model's
 * threshold value, each failure overwrites the shared error message, so only the latest emission
 * remains visible.
 */
package com.ixrenix.xraxpro.viewModel

import kotlinx.coroutines.flow.FlowCollector

class ReferralThresholdCollector(
    private val model: HomeViewModel
) : FlowCollector<Result<Int>> {
    override suspend fun emit(
        thresholdResult: Result<Int>) {

        // Handle referral reward threshold result
        if (thresholdResult.isSuccess) {
            val fetchedThreshold = thresholdResult.getOrThrow()
            model._referralRewardThreshold.value = fetchedThreshold
        }
        if (thresholdResult.isFailure) {
            model._errorMessage.value = "Failed to fetch mining Configuration"
        }
    }
}
