/*
 * Reacts to the result of fetching level configurations by writing an error message into the view
 * model when the fetch fails.
 */
package com.ixrenix.xraxpro.viewModel

class LevelsResultHandler(
    private val model: HomeViewModel
) {
    suspend operator fun invoke(levelsResult: Result<Map<Int, com.ixrenix.xraxpro.top_navigation.Level>>) {
        // Handle levels result
        if (levelsResult.isFailure) {
            model._errorMessage.value = "Failed to fetch level configurations"
        }
    }
}
