/*
 * Applies one referral-code result for a given user to the view model, keeping the
 * SavedStateHandle entry and _referralCodeForSharing in step and logging the outcome. On success
 * both receive the code. On failure both are cleared and _errorMessage is set.
 */
package com.ixrenix.xraxpro.bottom_navigation.home_details

import android.util.Log

class CurrentUserReferralCodeHandler(
    private val model: HomeDetailsViewModel,
    private val userId: String
) {
    suspend operator fun invoke(result: Result<String?>) {
        if (result.isSuccess) {
            val referralCode = result.getOrNull()
            // Writing the code to the saved state as well lets it outlive the view model's
            // in-memory flows when that state is restored.
            model.savedStateHandle[model.KEY_SHARE_REFERRAL_CODE] = referralCode
            model._referralCodeForSharing.value = referralCode
            Log.d("HomeDetailsViewModel", "Loaded referral code for $userId: $referralCode")
        }
        result.exceptionOrNull()?.let {
            model._errorMessage.value = "Failed to fetch referral code: ${it.message}"
            Log.e("HomeDetailsViewModel", "Failed to fetch referral code for $userId: ${it.message}")
            // Clearing both the flow and the saved key stops a stale code from being shared after
            // a failed fetch.
            model._referralCodeForSharing.value = null
            model.savedStateHandle.remove<String>(model.KEY_SHARE_REFERRAL_CODE)
        }
    }
}
