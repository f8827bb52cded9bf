/*
 * Triggers the repository's verification email without taking arguments and returns a
 * Result<Void?> with no payload.
 */
package com.ixrenix.xraxpro.authentication.usecases

import com.ixrenix.xraxpro.authentication.AuthenticationRepository

class SendVerificationEmailUseCase(private val repository: AuthenticationRepository) {
    suspend operator fun invoke(): Result<Void?> {
        return repository.sendEmailVerification()
    }
}
