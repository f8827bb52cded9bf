/*
 * Flow collector for mining-session increment results; a success changes nothing, and each failure
 * sets the view model's error message.
 */
package com.ixrenix.xraxpro.viewModel

import kotlinx.coroutines.flow.FlowCollector

class SessionIncrementCollector(
    private val model: HomeViewModel
) : FlowCollector<Result<Unit>> {
    override suspend fun emit(result: Result<Unit>) {
        // Handle session increment result
        if (result.isFailure) {
            model._errorMessage.value = "Failed to increment mining sessions"
        }
    }
}
