/*
 * Holds a referral code, referrer and referral map, all defaulting to null.
 */
package com.ixrenix.xraxpro.authentication.entities

class UserReferrals(
    val referralCode: String? = null,
    val referredBy:String? = null,
    val referralsList: Map<String, Boolean>? = null,
)
