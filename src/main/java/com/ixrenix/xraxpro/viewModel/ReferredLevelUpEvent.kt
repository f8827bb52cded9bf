/*
 * Carries the referred user's id and name, the level reached, and the reward for that level-up.
 */
package com.ixrenix.xraxpro.viewModel

import com.ixrenix.xraxpro.top_navigation.Reward

data class ReferredLevelUpEvent(
    val referredUserId: String,
    val referredUserName: String,
    val level: Int,
    val reward: Reward
)
