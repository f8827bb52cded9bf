/*
 * Applies a referral-count result to the view model: on success the count replaces its referral
 * count state, otherwise the shared error message is set.
 */
package com.ixrenix.xraxpro.viewModel

class ReferralCountHandler(
    private val model: HomeViewModel
) {
    suspend operator fun invoke(countResult: Result<Int>) {
        // Handle referral count result
        if (countResult.isSuccess) {
            val count = countResult.getOrThrow()
            model._referralCount.value = count
        }
        if (countResult.isFailure) {
            model._errorMessage.value = "Failed to fetch referral count"
        }
    }
}
