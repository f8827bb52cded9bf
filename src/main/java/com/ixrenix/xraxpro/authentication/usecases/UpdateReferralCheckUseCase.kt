/*
 * Forwards a user id to the repository's suspending referral-check update and returns its result
 * unchanged.
 */
package com.ixrenix.xraxpro.authentication.usecases

import com.ixrenix.xraxpro.authentication.AuthenticationRepository

class UpdateReferralCheckUseCase(private val repository: AuthenticationRepository) {
    suspend operator fun invoke(userId: String) = repository.updateReferralCheck(userId)
}
