/*
 * Holds one day's reward amount and whether it has been claimed.
 */
package com.ixrenix.xraxpro.bottom_navigation

data class DailyRewardItem(
    val day: Int,
    val reward: Int,
    val isClaimed: Boolean
)
