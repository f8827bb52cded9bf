package com.ixrenix.xraxpro.viewModel

import android.util.Log

import com.ixrenix.xraxpro.database.AppConfigRepository

/**
 * Handler class for processing daily check-in configuration results.
 * Updates the configuration state and fetches check-in information.
 */
internal class DailyCheckInConfigHandler(private val viewModel: HomeViewModel) {

    /**
     * Processes the result of fetching daily check-in configuration.
     * Updates the configuration and triggers a fetch for check-in info.
     *
     * @param configResult The result containing the DailyCheckInConfig.
     */
    operator fun invoke(configResult: Result<Any?>) {
        if (configResult.isSuccess) {
            // A null success value stores a null config and still triggers the info fetch. A value
            // of another type throws ClassCastException.
            val config = configResult.getOrNull() as AppConfigRepository.DailyCheckInConfig?
            viewModel._dailyCheckInConfig.value = config
            viewModel.fetchDailyCheckInInfo()
        }
        // Failures are only logged, and the stored config is left as it was.
        configResult.exceptionOrNull()?.let {
            Log.e("HomeViewModel", "Failed to fetch daily check-in config: ${it.message}")
        }
    }
}
