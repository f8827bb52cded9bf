/*
 * Passes the level repository's flow through unchanged, so callers see every emission and handle
 * success or failure themselves.
 */
package com.ixrenix.xraxpro.top_navigation.usecases

import com.ixrenix.xraxpro.top_navigation.Level
import com.ixrenix.xraxpro.top_navigation.LevelRepository
import kotlinx.coroutines.flow.Flow

class GetLevelsUseCase(
    private val levelRepository: LevelRepository
) {
    operator fun invoke(): Flow<Result<List<Level>>> {
        return levelRepository.getLevels()
    }
}
