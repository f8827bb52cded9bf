/*
 * Hands a user id and UserPresence to the repository's createUserPresence and returns its Result
 * unchanged, adding no checks.
 */
package com.ixrenix.xraxpro.authentication.usecases

import com.ixrenix.xraxpro.authentication.AuthenticationRepository
import com.ixrenix.xraxpro.authentication.entities.UserPresence

class CreateUserPresenceUseCase(private val repository: AuthenticationRepository) {
    suspend operator fun invoke(userId: String, presence: UserPresence): Result<Unit> {
        return repository.createUserPresence(userId, presence)
    }
}
