/*
 * Stores a new integer level for one user through the user repository and hands back its result
 * untouched.
 */
package com.ixrenix.xraxpro.top_navigation.usecases

import com.ixrenix.xraxpro.database.UserRepository

class UpdateUserLevelUseCase(
    private val userRepository: UserRepository
) {
    suspend operator fun invoke(userId: String, newLevel: Int): Result<Void?> {
        return userRepository.updateUserLevel(userId, newLevel)
    }
}
