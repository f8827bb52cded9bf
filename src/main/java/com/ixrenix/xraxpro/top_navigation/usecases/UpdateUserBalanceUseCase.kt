/*
 * Sets a user's balance to the given Double through the user repository, returning the
 * repository's result with no change or checks.
 */
package com.ixrenix.xraxpro.top_navigation.usecases

import com.ixrenix.xraxpro.database.UserRepository

class UpdateUserBalanceUseCase(
    private val userRepository: UserRepository
) {
    suspend operator fun invoke(userId: String, newBalance: Double): Result<Void?> {
        return userRepository.updateUserBalance(userId, newBalance)
    }
}
