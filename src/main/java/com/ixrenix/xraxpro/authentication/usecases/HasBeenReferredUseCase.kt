/*
 * Asks the repository whether the given user id has been referred and returns a non-nullable
 * Boolean wrapped in a Result.
 */
package com.ixrenix.xraxpro.authentication.usecases

import com.ixrenix.xraxpro.authentication.AuthenticationRepository

class HasBeenReferredUseCase(private val repository: AuthenticationRepository) {
    suspend operator fun invoke(userId: String) : Result<Boolean>{
        return repository.hasBeenReferred(userId)
    }
}
