package com.ixrenix.xraxpro.database

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.channels.ProducerScope

/**
 * Listener for total referral count.
 * @property scope The channel scope to send events to.
 */
class TotalReferralCountListener(private val scope: ProducerScope<Result<Int>>) : ValueEventListener {
    override fun onDataChange(snapshot: DataSnapshot) {
        // This counts the snapshot's direct children, so an absent node sends 0. Each change sends
        // a new count and never closes the scope.
        scope.trySend(Result.success(snapshot.childrenCount.toInt()))
    }
    override fun onCancelled(error: DatabaseError) {
        scope.trySend(Result.failure(error.toException()))
    }
}
