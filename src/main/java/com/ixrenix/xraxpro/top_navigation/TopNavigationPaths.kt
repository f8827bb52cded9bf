/*
 * Route strings for the nav_data extra, one for each of the two top-navigation screens.
 */
package com.ixrenix.xraxpro.top_navigation

sealed class TopNavigationPaths(val route: String) {
    object Profile : TopNavigationPaths("profile_frag")
    object Notification : TopNavigationPaths("notification_frag")
}
