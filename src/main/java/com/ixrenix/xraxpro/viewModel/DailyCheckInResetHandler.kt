package com.ixrenix.xraxpro.viewModel

import android.util.Log

import kotlinx.coroutines.flow.collectLatest

/**
 * Handler class for processing daily check-in reset results.
 * Fetches check-in information again after the reset attempt and updates the state.
 */
internal class DailyCheckInResetHandler(private val viewModel: HomeViewModel, private val userId: String) {

    /**
     * Processes the result of a daily check-in reset operation.
     * Logs a failed reset, then in either case refetches the check-in information,
     * updates the state and generates reward items.
     *
     * @param resetResult The result of the daily check-in reset operation.
     */
    suspend operator fun invoke(resetResult: Result<Any?>) {
        // Both branches refetch the info, and only the collector differs.
        if (resetResult.isSuccess) {
            val collector = DailyCheckInInfoCollector(viewModel)
            // collectLatest suspends until the flow completes, and a new emission cancels the
            // handling of the one before it.
            viewModel.userRepository.getDailyCheckInInfo(userId).collectLatest { collector(it) }
        }
        else{
            val resetError = resetResult.exceptionOrNull()
            // A failed reset is not retried. The current info is refetched instead.
            Log.e("HomeViewModel", "Failed to reset daily check-in due to missed day: ${resetError?.message}")
            val collector = DailyCheckInInfoRefetchCollector(viewModel)
            viewModel.userRepository.getDailyCheckInInfo(userId).collectLatest { collector(it) }
        }
    }
}
