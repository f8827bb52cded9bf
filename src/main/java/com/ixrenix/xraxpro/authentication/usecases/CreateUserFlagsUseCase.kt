/*
 * Hands a user id and UserFlags to the repository's createUserFlags and returns its Result
 * unchanged, adding no checks.
 */
package com.ixrenix.xraxpro.authentication.usecases

import com.ixrenix.xraxpro.authentication.AuthenticationRepository
import com.ixrenix.xraxpro.authentication.entities.UserFlags

class CreateUserFlagsUseCase(private val repository: AuthenticationRepository) {
    suspend operator fun invoke(userId: String, flags: UserFlags): Result<Unit> {
        return repository.createUserFlags(userId, flags)
    }
}
