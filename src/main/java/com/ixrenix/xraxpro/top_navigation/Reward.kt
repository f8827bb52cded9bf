/*
 * Holds a coin amount and optional badge name, defaulting to 0.0 and null.
 */
package com.ixrenix.xraxpro.top_navigation

data class Reward(
    val coin: Double = 0.0,
    val badge: String? = null
)
