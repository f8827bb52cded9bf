/*
 * Makes email-and-password sign-in a callable object that passes both strings, in that order, to
 * the repository's Firebase sign-in and returns its Result<User>.
 */
package com.ixrenix.xraxpro.authentication.usecases

import com.ixrenix.xraxpro.authentication.AuthenticationRepository
import com.ixrenix.xraxpro.authentication.entities.User

class SignInUseCase(private val repository: AuthenticationRepository) {
    suspend operator fun invoke(email: String, password: String): Result<User> {
        return repository.firebaseSignInWithEmailAndPassword(email,password)
    }
}
