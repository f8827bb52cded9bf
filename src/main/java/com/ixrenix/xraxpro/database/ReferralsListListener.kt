/*
 * Turns each snapshot into a map of string keys to booleans and sends it, or a cancellation error,
 * into a producer channel that stays open.
 */
package com.ixrenix.xraxpro.database

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.channels.ProducerScope

/**
 * Listener for referrals list.
 * @property scope The channel scope to send events to.
 */
class ReferralsListListener(private val scope: ProducerScope<Result<Map<String, Boolean>?>>) : ValueEventListener {
    override fun onDataChange(snapshot: DataSnapshot) {
        // The type indicator carries the generic map type; an absent node gives null.
        val referrals = snapshot.getValue(ReferralsTypeIndicator())
        scope.trySend(Result.success(referrals))
    }
    override fun onCancelled(error: DatabaseError) {
        scope.trySend(Result.failure(error.toException()))
    }
}
