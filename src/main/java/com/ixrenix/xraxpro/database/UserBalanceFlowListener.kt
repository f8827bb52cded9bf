/*
 * Streams a user's balance into a producer channel, sending each numeric value read from the
 * listened node as a successful Result.
 */
package com.ixrenix.xraxpro.database

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.channels.ProducerScope

class UserBalanceFlowListener(
    private val scope: ProducerScope<Result<Double>>
) : ValueEventListener {
    override fun onDataChange(snapshot: DataSnapshot) {
        // A missing node yields null and becomes a failed Result, not a default of 0.0.
        snapshot.getValue(Double::class.java)?.let { balance ->
            scope.trySend(Result.success(balance))
        } ?: scope.trySend(Result.failure(Exception("User balance not found")))
    }

    override fun onCancelled(error: DatabaseError) {
        scope.trySend(Result.failure(error.toException()))
    }
}
