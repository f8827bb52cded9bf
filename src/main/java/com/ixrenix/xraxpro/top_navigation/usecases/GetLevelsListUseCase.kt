/*
 * Takes a one-time snapshot of the levels from the first flow emission only, and gives an empty
 * list when the flow emits nothing or emits a failure.
 */
package com.ixrenix.xraxpro.top_navigation.usecases

import com.ixrenix.xraxpro.top_navigation.Level
import com.ixrenix.xraxpro.top_navigation.LevelRepository
import kotlinx.coroutines.flow.firstOrNull

class GetLevelsListUseCase(private val levelRepository: LevelRepository) {
    suspend operator fun invoke(): List<Level> {
        val result = levelRepository.getLevels().firstOrNull()
        return result?.getOrNull() ?: emptyList()
    }
}
