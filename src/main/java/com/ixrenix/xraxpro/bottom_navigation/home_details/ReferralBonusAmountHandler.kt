/*
 * Routes a referral bonus fetch result into the view model: a success stores the amount in
 * _referralBonus, and a failure sets _errorMessage including the exception's message.
 */
package com.ixrenix.xraxpro.bottom_navigation.home_details

internal class ReferralBonusAmountHandler(private val model: HomeDetailsViewModel) {
    suspend operator fun invoke(bonusResult: Result<Double>) {
        if (bonusResult.isSuccess) {
            model._referralBonus.value = bonusResult.getOrThrow()
        }
        bonusResult.exceptionOrNull()?.let {
            model._errorMessage.value = "Failed to fetch referral bonus amount: ${it.message}"
        }
    }
}
