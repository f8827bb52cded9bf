/*
 * Forwards a user id and presence value to the repository's suspending presence update and returns
 * its result unchanged.
 */
package com.ixrenix.xraxpro.authentication.usecases

import android.os.Parcelable
import com.ixrenix.xraxpro.authentication.AuthenticationRepository
import com.ixrenix.xraxpro.authentication.entities.UserPresence
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

@Parcelize
class UpdateUserPresenceUseCase(private val repository: @RawValue AuthenticationRepository) : Parcelable {
    suspend operator fun invoke(userId: String, presence: UserPresence) =
        repository.updateUserPresence(userId, presence)

}
