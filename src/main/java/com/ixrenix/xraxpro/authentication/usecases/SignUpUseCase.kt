/*
 * Passes email and password, in that order, to the repository's Firebase sign-up call and returns
 * its Result<User> unchanged.
 */
package com.ixrenix.xraxpro.authentication.usecases

import com.ixrenix.xraxpro.authentication.AuthenticationRepository
import com.ixrenix.xraxpro.authentication.entities.User

class SignUpUseCase(private val repository: AuthenticationRepository) {
    suspend operator fun invoke(email: String, password: String): Result<User> {
        return repository.firebaseSignUpWithEmailAndPassword(email,password)
    }
}
