/*
 * Hands a user id and UserProfile to the repository's createUserProfile and returns its Result
 * unchanged, adding no checks.
 */
package com.ixrenix.xraxpro.authentication.usecases

import com.ixrenix.xraxpro.authentication.AuthenticationRepository
import com.ixrenix.xraxpro.authentication.entities.UserProfile

class CreateUserProfileUseCase(private val repository: AuthenticationRepository) {
    suspend operator fun invoke(userId: String, profile: UserProfile): Result<Unit> {
        return repository.createUserProfile(userId, profile)
    }
}
