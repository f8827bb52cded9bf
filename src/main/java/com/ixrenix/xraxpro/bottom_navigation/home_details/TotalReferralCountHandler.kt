/*
 * Stores a fetched total referral count in _totalReferralCount on success; a failure sets a fixed
 * error text that omits the exception message.
 */
package com.ixrenix.xraxpro.bottom_navigation.home_details

internal class TotalReferralCountHandler(private val model: HomeDetailsViewModel) {
    suspend operator fun invoke(countResult: Result<Int>) {
        if (countResult.isSuccess) {
            model._totalReferralCount.value = countResult.getOrThrow()
        }
        if (countResult.exceptionOrNull() != null) {
            model._errorMessage.value = "Failed to fetch total referral count"
        }
    }
}
