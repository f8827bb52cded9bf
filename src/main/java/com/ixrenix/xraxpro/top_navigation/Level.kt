/*
 * Describes one level; all-default parameters give a no-argument constructor.
 */
package com.ixrenix.xraxpro.top_navigation

data class Level(
    val levelNumber: Int = 0,
    val threshold: Double = 0.0,
    val userReward: Reward = Reward(),
    val referrerReward: Reward = Reward()
)
