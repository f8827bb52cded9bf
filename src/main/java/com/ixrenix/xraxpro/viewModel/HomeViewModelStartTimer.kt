/*
 * Counts down in one-second ticks, writing the remaining time as HH:MM:SS into the view model.
 * When the countdown finishes, the label becomes "Start", mining returns to READY_TO_START and the
 * view model's timer reference is cleared.
 */
package com.ixrenix.xraxpro.viewModel

import android.os.CountDownTimer
import java.util.concurrent.TimeUnit

class HomeViewModelStartTimer(millisUntilFinished: Long, private val viewModel: HomeViewModel) : CountDownTimer(millisUntilFinished, 1000) {
    override fun onTick(millisUntilFinished: Long) {
        // Hours are not wrapped, so 90,061,000 ms shows as 25:01:01.
        val hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60
        val seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60
        viewModel._remainingTime.value = String.format("%02d:%02d:%02d", hours, minutes, seconds)
    }

    override fun onFinish() {
        viewModel._remainingTime.value = "Start"
        viewModel._miningState.value = MiningState.READY_TO_START
        // Dropping the reference leaves the view model holding no finished timer.
        viewModel.countDownTimer = null
    }
}
