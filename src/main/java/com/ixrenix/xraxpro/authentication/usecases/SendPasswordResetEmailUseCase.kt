/*
 * Forwards an email address to the repository's password-reset request; success carries no
 * payload, because the Result holds only Void?.
 */
package com.ixrenix.xraxpro.authentication.usecases

import com.ixrenix.xraxpro.authentication.AuthenticationRepository

class SendPasswordResetEmailUseCase(private val repository: AuthenticationRepository) {
    suspend operator fun invoke(email:String): Result<Void?> {
        return repository.sendPasswordResetEmail(email)
    }
}
