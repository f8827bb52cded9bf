/*
 * Hands a Firebase AuthCredential to the repository's Google sign-in call and returns its Result,
 * which holds a non-null User on success.
 */
package com.ixrenix.xraxpro.authentication.usecases

import com.ixrenix.xraxpro.authentication.AuthenticationRepository
import com.ixrenix.xraxpro.authentication.entities.User
import com.google.firebase.auth.AuthCredential

class GoogleSignInUseCase(private val repository: AuthenticationRepository) {
    suspend operator fun invoke(credential: AuthCredential): Result<User> {
        return repository.firebaseSignInWithGoogle(credential)
    }
}
