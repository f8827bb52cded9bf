/*
 * Signs out through the level repository and returns its result unchanged, as success or failure.
 */
package com.ixrenix.xraxpro.top_navigation.usecases

import com.ixrenix.xraxpro.top_navigation.LevelRepository

class SignOutUseCase(private val levelRepository: LevelRepository) {
    suspend operator fun invoke(): Result<Unit> = levelRepository.signOut()
}
