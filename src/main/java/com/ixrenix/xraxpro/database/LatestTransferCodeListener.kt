package com.ixrenix.xraxpro.database

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.channels.ProducerScope

/**
 * Listener for latest transfer code.
 * @property scope The channel scope to send events to.
 */
class LatestTransferCodeListener(private val scope: ProducerScope<Result<String?>>) : ValueEventListener {
    /**
     * Every change sends a new result while the listener is attached. A missing node sends
     * success(null), and nothing here closes the scope.
     */
    override fun onDataChange(snapshot: DataSnapshot) {
        scope.trySend(Result.success(snapshot.getValue(String::class.java)))
    }
    override fun onCancelled(error: DatabaseError) {
        scope.trySend(Result.failure(error.toException()))
    }
}
