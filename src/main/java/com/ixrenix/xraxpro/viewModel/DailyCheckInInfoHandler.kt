package com.ixrenix.xraxpro.viewModel

import android.util.Log

import com.ixrenix.xraxpro.database.UserRepository

import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

import kotlinx.coroutines.flow.collectLatest

/**
 * Handler class for processing daily check-in information results.
 * Checks if a reset is needed due to a missed day and updates the state accordingly.
 */
internal class DailyCheckInInfoHandler(private val viewModel: HomeViewModel, private val userId: String) {

    /**
     * Processes the result of fetching daily check-in information.
     * Determines if a reset is needed due to a missed day or updates the state with the current info.
     *
     * @param infoResult The result containing the DailyCheckInInfo.
     */
    suspend operator fun invoke(infoResult: Result<Any?>) {
        if (infoResult.isSuccess) {
            val info = infoResult.getOrNull() as UserRepository.DailyCheckInInfo?
            val lastClaimedDate = info?.lastClaimedLocalDate
            // The day boundary follows the device's default time zone.
            val currentDate = LocalDate.now(ZoneId.systemDefault())

            // Check if a day was missed
            if (!lastClaimedDate.isNullOrEmpty()) {
                // A user who never checked in has an empty date and skips this. A stored date must
                // be ISO text; any other form throws DateTimeParseException, not caught here.
                val lastDate = LocalDate.parse(lastClaimedDate, DateTimeFormatter.ISO_DATE)
                // Whole calendar days: a claim yesterday gives 1 and keeps the streak, and two
                // days ago gives 2 and resets. A future date gives a negative value and no reset.
                val daysDifference = ChronoUnit.DAYS.between(lastDate, currentDate)
                if (daysDifference > 1) {
                    // Reset check-in info if days are missed
                    val resetHandler = DailyCheckInResetHandler(viewModel, userId)
                    viewModel.userRepository.resetDailyCheckIn(userId).collectLatest { resetHandler(it) }
                    // The state update below is skipped, because the reset handler fills the state
                    // from its own refetch.
                    return
                }
            }

            // Update state if no reset is needed
            viewModel._dailyCheckInInfo.value = info
            viewModel.checkShouldShowDailyReward(info)
            viewModel.generateDailyRewardItems(info)

        }
        infoResult.exceptionOrNull()?.let {
            Log.e("HomeViewModel", "Failed to fetch daily check-in info: ${it.message}")
        }
    }
}
