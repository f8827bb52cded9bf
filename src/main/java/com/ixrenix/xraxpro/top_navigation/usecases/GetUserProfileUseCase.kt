/*
 * Exposes the profile stream for one user id straight from the user repository, with each emission
 * wrapped as success or failure.
 */
package com.ixrenix.xraxpro.top_navigation.usecases

import com.ixrenix.xraxpro.authentication.entities.UserProfile
import com.ixrenix.xraxpro.database.UserRepository
import kotlinx.coroutines.flow.Flow

class GetUserProfileUseCase(private val userRepository: UserRepository) {
    operator fun invoke(userId: String): Flow<Result<UserProfile>> = userRepository.getUserProfileFlow(userId)
}
