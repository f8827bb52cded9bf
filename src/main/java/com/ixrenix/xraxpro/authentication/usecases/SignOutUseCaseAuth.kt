/*
 * Forwards sign-out to the repository; the Result<Unit> only reports whether the call succeeded.
 */
package com.ixrenix.xraxpro.authentication.usecases

import com.ixrenix.xraxpro.authentication.AuthenticationRepository

class SignOutUseCaseAuth(private val repository: AuthenticationRepository) {
    suspend operator fun invoke(): Result<Unit> {
        return repository.signOut()
    }
}
