/*
 * Streams a user's locked balance into a producer channel, sending each numeric value as a
 * successful Result and a cancelled read as a failure.
 */
package com.ixrenix.xraxpro.database

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.channels.ProducerScope

class UserLockedBalanceFlowListener(
    private val scope: ProducerScope<Result<Double>>
) : ValueEventListener {
    override fun onDataChange(snapshot: DataSnapshot) {
        // Null, from a missing node, becomes a failed Result rather than 0.0.
        snapshot.getValue(Double::class.java)?.let { lockedBalance ->
            scope.trySend(Result.success(lockedBalance))
        } ?: scope.trySend(Result.failure(Exception("User locked balance not found")))
    }

    override fun onCancelled(error: DatabaseError) {
        scope.trySend(Result.failure(error.toException()))
    }
}
