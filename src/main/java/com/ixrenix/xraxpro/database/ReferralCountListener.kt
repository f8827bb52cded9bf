package com.ixrenix.xraxpro.database

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.channels.ProducerScope

/**
 * Listener for referral count.
 * @property scope The channel scope to send events to.
 */
class ReferralCountListener(private val scope: ProducerScope<Result<Int>>) : ValueEventListener {
    /**
     * Only direct children are counted, and their values are never read. A missing node therefore
     * sends 0, and each change sends again.
     */
    override fun onDataChange(snapshot: DataSnapshot) {
        scope.trySend(Result.success(snapshot.childrenCount.toInt()))
    }
    override fun onCancelled(error: DatabaseError) {
        scope.trySend(Result.failure(error.toException()))
    }
}
