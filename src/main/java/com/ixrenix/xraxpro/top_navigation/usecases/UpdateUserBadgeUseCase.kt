/*
 * Writes a new badge for the given user through the user repository and passes its result back
 * unchanged.
 */
package com.ixrenix.xraxpro.top_navigation.usecases

import com.ixrenix.xraxpro.database.UserRepository

class UpdateUserBadgeUseCase(
    private val userRepository: UserRepository
) {
    suspend operator fun invoke(userId: String, newBadge: String): Result<Void?> {
        return userRepository.updateUserBadge(userId, newBadge)
    }
}
