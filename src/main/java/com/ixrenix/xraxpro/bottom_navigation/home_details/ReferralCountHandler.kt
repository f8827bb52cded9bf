/*
 * Copies a fetched referral count into _referralCount on success; a failure sets a fixed error
 * text that leaves out the exception's message.
 */
package com.ixrenix.xraxpro.bottom_navigation.home_details

internal class ReferralCountHandler(private val model: HomeDetailsViewModel) {
    suspend operator fun invoke(countResult: Result<Int>) {
        if (countResult.isSuccess) {
            model._referralCount.value = countResult.getOrThrow()
        }
        if (countResult.exceptionOrNull() != null) {
            model._errorMessage.value = "Failed to fetch referral count"
        }
    }
}
