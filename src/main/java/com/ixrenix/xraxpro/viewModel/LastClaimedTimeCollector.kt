package com.ixrenix.xraxpro.viewModel

import kotlinx.coroutines.flow.FlowCollector

/**
 * Handler class for processing last claimed time results.
 * Determines if the user can start mining or needs to wait for the timer to expire.
 */
internal class LastClaimedTimeCollector(private val viewModel: HomeViewModel) :
    FlowCollector<Result<Pair<Long?, Long?>>> {

    /**
     * Processes the result of fetching the last claimed time.
     * Calculates remaining time and updates the mining state accordingly.
     *
     * @param lastClaimedResult The result containing the last claimed time and next allowed claim time.
     */
    override suspend fun emit(lastClaimedResult: Result<Pair<Long?, Long?>>) {
        // A failed result skips this block and is handled by the check below.
        if (lastClaimedResult.isSuccess) {
            // getOrThrow cannot throw here, since success was checked first.
            val (lastClaimed, nextAllowed) = lastClaimedResult.getOrThrow()
            val currentTime = System.currentTimeMillis()
            // A null nextAllowed, or one at or before now, ends the wait. Example: nextAllowed
            // 90,000 ms ahead of now starts a 90,000 ms timer.
            if (nextAllowed != null && nextAllowed > currentTime) {
                val remainingTime = nextAllowed - currentTime
                viewModel.startTimer(remainingTime)
                viewModel._miningState.value = MiningState.TIMER_RUNNING
            } else {
                viewModel._remainingTime.value = "Start"
                viewModel._miningState.value = MiningState.READY_TO_START
            }
        }
        // A failure falls back to the ready state, not a running timer.
        if (lastClaimedResult.exceptionOrNull() != null) {
            viewModel._remainingTime.value = "Start"
            viewModel._errorMessage.value = "Failed to check last claimed time"
            viewModel._miningState.value = MiningState.READY_TO_START
        }
    }
}
