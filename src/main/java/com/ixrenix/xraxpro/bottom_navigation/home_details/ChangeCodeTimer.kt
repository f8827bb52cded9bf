/*
 * Counts down one hour from the request time, publishing the remaining milliseconds about every
 * second; at zero it clears the countdown, generates a new code if a change was pending, and
 * resets the state to Idle.
 */
package com.ixrenix.xraxpro.bottom_navigation.home_details

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay

internal suspend fun HomeDetailsViewModel.runChangeCodeTimer(requestedAt: Long?) {
    val startTime = requestedAt ?: System.currentTimeMillis()
    while (true) {
        val elapsedTime = System.currentTimeMillis() - startTime
        // A request 40 minutes old leaves 1,200,000 ms.
        val remainingTimeInMillis = TimeUnit.HOURS.toMillis(1) - elapsedTime

        if (remainingTimeInMillis <= 0) {
            _remainingChangeCodeTime.value = null
            if (_changeCodeRequestState.value == HomeDetailsViewModel.ChangeCodeState.Cooldown || _changeCodeRequestState.value == HomeDetailsViewModel.ChangeCodeState.Requested) {
                generateAndShowNewCode()
            }
            _changeCodeRequestState.value = HomeDetailsViewModel.ChangeCodeState.Idle
            break
        } else {
            _remainingChangeCodeTime.value = remainingTimeInMillis
            delay(1000)
        }
    }
}
