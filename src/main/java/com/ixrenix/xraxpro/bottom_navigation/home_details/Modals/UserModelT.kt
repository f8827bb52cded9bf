package com.ixrenix.xraxpro.bottom_navigation.home_details.Modals

/** A users/{uid} node as read for a transaction's other party. */
data class UserModelT(
    var uid: String = "",
    var referralCode: String = "",
    var profile: UserProfileT = UserProfileT()
)
