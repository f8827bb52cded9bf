package com.ixrenix.xraxpro.viewModel

import android.util.Log

import com.ixrenix.xraxpro.database.UserRepository

/**
 * Handler class for processing fresh daily check-in information after a reset.
 * Updates the check-in state and generates updated reward items.
 */
internal class DailyCheckInInfoCollector(private val viewModel: HomeViewModel) {

    /**
     * Processes the result of fetching fresh daily check-in information after a reset.
     * Updates the check-in state, determines if a reward should be shown, and regenerates reward items.
     *
     * @param freshInfoResult The result containing the updated DailyCheckInInfo.
     */
    operator fun invoke(freshInfoResult: Result<Any?>) {
        if (freshInfoResult.isSuccess) {
            // A null value is stored and passed on as is. A value of another type throws
            // ClassCastException.
            val freshInfo = freshInfoResult.getOrNull() as UserRepository.DailyCheckInInfo?
            viewModel._dailyCheckInInfo.value = freshInfo
            // The same value goes to state, the reward check and the item list, so all three
            // agree.
            viewModel.checkShouldShowDailyReward(freshInfo)
            viewModel.generateDailyRewardItems(freshInfo)
        }
        // Failures are only logged, and the earlier check-in state is kept.
        freshInfoResult.exceptionOrNull()?.let {
            Log.e("HomeViewModel", "Failed to fetch fresh daily check-in info after reset: ${it.message}")
        }
    }
}
