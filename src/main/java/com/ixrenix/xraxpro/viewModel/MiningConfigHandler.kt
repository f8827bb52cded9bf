package com.ixrenix.xraxpro.viewModel

/**
 * Handler class for processing mining configuration results.
 * Updates the mining hours and triggers a recheck of mining status if needed.
 */
internal class MiningConfigHandler(private val viewModel: HomeViewModel) {

    /**
     * Processes the result of fetching mining configuration hours.
     * Updates the mining hours and rechecks the last claimed time if a timer is running.
     *
     * @param hoursResult The result containing the mining hours.
     */
    operator fun invoke(hoursResult: Result<Any?>) {
        if (hoursResult.isSuccess) {
            // A null or non-numeric success value throws here. Fractional hours are truncated, so
            // 2.5 becomes 2.
            val hours = (hoursResult.getOrNull() as Number).toLong()
            viewModel._miningHours.value = hours
            // Only a running timer is rechecked. Other mining states are left as they are.
            if (viewModel._miningState.value == MiningState.TIMER_RUNNING) {
                viewModel.checkLastClaimedTime()
            }
        }
        // On failure the previous mining hours are kept.
        hoursResult.exceptionOrNull()?.let {
            viewModel._errorMessage.value = "Failed to fetch mining Configuration"
        }
    }
}
