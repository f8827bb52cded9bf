/*
 * Four singleton destinations, each bound to one fixed route string; a when over this sealed class
 * needs no else branch.
 */
package com.ixrenix.xraxpro.bottom_navigation.home_details.Modals

sealed class HomeNavigatingPaths(val route: String) {
    object InviteFriends : HomeNavigatingPaths("invite_friends")
    object SharePoints : HomeNavigatingPaths("share_points")
    object ClaimReward : HomeNavigatingPaths("claim_rewards")
    object EarnPoints : HomeNavigatingPaths("earn_points")
}
