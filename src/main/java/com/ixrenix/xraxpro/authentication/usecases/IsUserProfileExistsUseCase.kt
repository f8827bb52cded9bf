/*
 * Asks the repository whether a profile exists for a user id; the Boolean inside the returned
 * Result may be null.
 */
package com.ixrenix.xraxpro.authentication.usecases

import com.ixrenix.xraxpro.authentication.AuthenticationRepository

class IsUserProfileExistsUseCase(private val repository: AuthenticationRepository) {
    suspend operator fun invoke(userId: String) : Result<Boolean?>{
        return repository.isUserProfileExists(userId)
    }
}
