package com.ixrenix.xraxpro.database

import com.google.firebase.database.GenericTypeIndicator

/**
 * A custom type indicator for GenericTypeIndicator to handle the referrals data structure.
 */
class ReferralsTypeIndicator : GenericTypeIndicator<Map<String, Boolean>>()
