/*
 * Forwards a user id to the repository's referral check and returns its Flow untouched; each
 * Boolean the Flow carries may be null.
 */
package com.ixrenix.xraxpro.authentication.usecases

import com.ixrenix.xraxpro.authentication.AuthenticationRepository
import kotlinx.coroutines.flow.Flow

class GetReferralCheckValueUseCase(private val repository: AuthenticationRepository) {
    suspend operator fun invoke(userId:String): Flow<Result<Boolean?>> {
        return repository.valueReferralCheck(userId)
    }
}
