package com.ixrenix.xraxpro.viewModel

import android.util.Log

import com.ixrenix.xraxpro.database.UserRepository

/**
 * Handler class for refetching current daily check-in information after a failed reset.
 * Updates the check-in state and regenerates reward items.
 */
internal class DailyCheckInInfoRefetchCollector(private val viewModel: HomeViewModel) {

    /**
     * Processes the result of refetching current daily check-in information.
     * Updates the check-in state, determines if a reward should be shown, and regenerates reward items.
     *
     * @param currentInfoResult The result containing the current DailyCheckInInfo.
     */
    operator fun invoke(currentInfoResult: Result<Any?>) {
        // This runs after a failed reset, so the info may still hold the missed-day streak.
        if (currentInfoResult.isSuccess) {
            val currentInfo = currentInfoResult.getOrNull() as UserRepository.DailyCheckInInfo?
            viewModel._dailyCheckInInfo.value = currentInfo
            // The state, the reward check and the items are all built from the same value.
            viewModel.checkShouldShowDailyReward(currentInfo)
            viewModel.generateDailyRewardItems(currentInfo)
        }
        // Failures are only logged, and the earlier check-in state stays in place.
        currentInfoResult.exceptionOrNull()?.let {
            Log.e("HomeViewModel", "Failed to refetch current daily check-in info: ${it.message}")
        }
    }
}
