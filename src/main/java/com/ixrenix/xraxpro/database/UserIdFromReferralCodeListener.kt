/*
 * Looks up the user id stored under a referral code node and sends it into a producer channel as a
 * Result.
 */
package com.ixrenix.xraxpro.database

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.channels.ProducerScope

class UserIdFromReferralCodeListener(
    private val scope: ProducerScope<Result<String?>>
) : ValueEventListener {
    override fun onDataChange(snapshot: DataSnapshot) {
        // Only a String value counts as a match; an absent node or any other type is sent as a
        // successful null, separate from a cancelled read.
        if (snapshot.exists() && snapshot.value is String) {
            val userId = snapshot.value as String
            scope.trySend(Result.success(userId))
        } else {
            scope.trySend(Result.success(null)) // Referral code not found
        }
    }

    override fun onCancelled(error: DatabaseError) {
        scope.trySend(Result.failure(error.toException()))
    }
}
