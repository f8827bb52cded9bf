/*
 * Streams the current user's referral code from the user repository and hands each emitted result
 * to one CurrentUserReferralCodeHandler built for that user.
 */
package com.ixrenix.xraxpro.bottom_navigation.home_details

import kotlinx.coroutines.flow.collectLatest

class CurrentUserReferralCodeCollector(
    private val model: HomeDetailsViewModel
) {
    suspend operator fun invoke(userId: String) {
        val handler = CurrentUserReferralCodeHandler(model, userId)
        // collectLatest cancels handling of an older emission when a newer one arrives, and this
        // call suspends for as long as the flow keeps emitting.
        model.userRepository.getCurrentUserReferralCode(userId).collectLatest { result ->
            handler.invoke(result)
        }
    }
}
