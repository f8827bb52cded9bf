/*
 * Applies a fetched balance triple to _userBalance and reports a failure with a fixed message.
 */
package com.ixrenix.xraxpro.bottom_navigation.home_details

internal class UserBalanceHandler(private val model: HomeDetailsViewModel) {
    suspend operator fun invoke(balanceResult: Result<Triple<Double, Double, Double>?>) {
        // Cleared before the result is checked, so the flag resets on both success and failure.
        model._transferringBalanceFetch.value = false
        if (balanceResult.isSuccess) {
            model._userBalance.value = balanceResult.getOrThrow()
        }
        if (balanceResult.exceptionOrNull() != null) {
            model._errorMessage.value = "Failed to fetch user balance"
        }
    }
}
