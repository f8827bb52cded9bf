/*
 * Turns the repository's token-storing flow into a flow of Result values, so callers handle
 * outcomes rather than exceptions.
 */
package com.ixrenix.xraxpro.authentication.usecases

import com.ixrenix.xraxpro.authentication.AuthenticationRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

class StoreFcmTokenUseCase(private val authRepository: AuthenticationRepository) {
    /**
     * After an upstream error, catch emits one failure Result and the flow then completes.
     */
    operator fun invoke(userId: String, token: String): Flow<Result<Void?>> {
        return authRepository.storeFcmToken(userId, token) // Call repository to store the token
            .map { Result.success(it) } // Success case
            .catch { emit(Result.failure<Void?>(it)) } // Error case
    }
}
