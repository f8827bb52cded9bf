/*
 * Collects the referral reward threshold flow: each successful value replaces
 * _referralRewardThreshold, and each failure sets a fixed error text.
 */
package com.ixrenix.xraxpro.bottom_navigation.home_details

import kotlinx.coroutines.flow.FlowCollector

internal class ReferralThresholdCollector(private val model: HomeDetailsViewModel) : FlowCollector<Result<Int>> {
    override suspend fun emit(value: Result<Int>) {
        if (value.isSuccess) {
            model._referralRewardThreshold.value = value.getOrThrow()
        }
        value.exceptionOrNull()?.let {
            model._errorMessage.value = "Failed to fetch mining Configuration"
        }
    }
}
