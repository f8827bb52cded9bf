/*
 * Queries the repository for email verification status; unlike the other use cases here, it
 * returns a bare Boolean rather than a Result.
 */
package com.ixrenix.xraxpro.authentication.usecases

import com.ixrenix.xraxpro.authentication.AuthenticationRepository

class IsEmailVerifiedUseCase(private val repository: AuthenticationRepository) {
    suspend operator fun invoke(): Boolean {
        return repository.isEmailVerified()
    }
}
