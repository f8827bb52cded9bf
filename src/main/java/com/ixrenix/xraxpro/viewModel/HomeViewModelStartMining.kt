/*
 * Collects the result of a reward claim and advances the mining state to match. Success marks the
 * reward claimed, counts a session, starts the countdown for the given interval and refreshes
 * name, balance and level. Failure returns to READY_TO_START with an error and clears the
 * balance-updating flag.
 */
package com.ixrenix.xraxpro.viewModel

import kotlinx.coroutines.flow.FlowCollector

class HomeViewModelStartMining(
    private val model: HomeViewModel,
    private val miningIntervalMillis: Long
) : FlowCollector<Result<Boolean>> {
    override suspend fun emit(value: Result<Boolean>) {
        if (value.isSuccess) {
            model._rewardClaimed.value = true
            model.incrementMiningSessions()
            model.startTimer(miningIntervalMillis)
            model._miningState.value = MiningState.TIMER_RUNNING
            model.fetchUserName()
            model.fetchUserBalance()
            model.checkAndHandleUserLevelUp()
        }
        // A Result is either a success or a failure, so only one of the two blocks runs for a
        // given value.
        if (value.isFailure) {
            model._miningState.value = MiningState.READY_TO_START
            model._errorMessage.value = "Failed to claim reward"
            model._isUpdatingBalance.value = false
        }

    }
}
