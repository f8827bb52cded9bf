/*
 * Applies a referral code for the user signed in with Firebase Authentication by passing that
 * user's uid to the repository.
 */
package com.ixrenix.xraxpro.authentication.usecases

import com.ixrenix.xraxpro.authentication.AuthenticationRepository
import com.google.firebase.auth.FirebaseAuth

class ApplyReferralCodeUseCase(private val repository: AuthenticationRepository) {
    suspend operator fun invoke(referralCode: String): Result<String> {
        val currentUserId = FirebaseAuth.getInstance().currentUser?.uid
        // With no signed-in user, the repository is never called and a failed Result is returned
        // instead of an exception.
        return if (currentUserId != null) {
            repository.applyReferralCode(referralCode, currentUserId)
        } else {
            Result.failure(Exception("User not logged in."))
        }
    }
}
