/*
 * Hands a user id and UserReferrals to the repository's createUserReferrals and returns its Result
 * unchanged, adding no checks of its own.
 */
package com.ixrenix.xraxpro.authentication.usecases

import com.ixrenix.xraxpro.authentication.AuthenticationRepository
import com.ixrenix.xraxpro.authentication.entities.UserReferrals

class CreateUserReferralsUseCase(private val repository: AuthenticationRepository) {
    suspend operator fun invoke(userId: String, referrals: UserReferrals): Result<Unit> {
        return repository.createUserReferrals(userId, referrals)
    }
}
