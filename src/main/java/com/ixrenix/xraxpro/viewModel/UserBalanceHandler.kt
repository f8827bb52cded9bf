/*
 * Applies a fetched balance triple to the view model and clears the balance-updating flag on
 * either outcome. Only after a successful update does it ask the view model to check for a level
 * up.
 */
package com.ixrenix.xraxpro.viewModel

class UserBalanceHandler(
    private val model: HomeViewModel
) {
    suspend operator fun invoke(balanceResult: Result<Triple<Double, Double, Double>>) {
        // Handle user balance result
        if (balanceResult.isSuccess) {
            val balance = balanceResult.getOrThrow()
            model._userBalance.value = Triple(balance.first, balance.second, balance.third)
            model._isUpdatingBalance.value = false
            // Check for level up after balance update
            model.checkAndHandleUserLevelUp()
        }
        if (balanceResult.isFailure) {
            model._errorMessage.value = "Failed to fetch user balance"
            model._isUpdatingBalance.value = false
        }
    }
}
