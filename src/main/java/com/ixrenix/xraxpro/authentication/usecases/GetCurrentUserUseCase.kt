/*
 * Wraps the repository's current-user lookup as a callable object and returns its Result
 * unchanged; the User inside may be null.
 */
package com.ixrenix.xraxpro.authentication.usecases

import com.ixrenix.xraxpro.authentication.AuthenticationRepository
import com.ixrenix.xraxpro.authentication.entities.User

class GetCurrentUserUseCase(private val repository: AuthenticationRepository) {
    suspend operator fun invoke(): Result<User?> {
        return repository.getCurrentUser()
    }
}
