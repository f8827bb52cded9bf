/*
 * Reads the balance and lockedBalance children of a user node and sends both, with their sum, as
 * one Triple into a producer channel.
 */
package com.ixrenix.xraxpro.database

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.channels.ProducerScope

class UserBalanceListener(
    private val scope: ProducerScope<Result<Triple<Double, Double, Double>>>
) : ValueEventListener {
    override fun onDataChange(snapshot: DataSnapshot) {
        val balance = snapshot.child("balance").getValue(Double::class.java) ?: 0.0
        val lockedBalance = snapshot.child("lockedBalance").getValue(Double::class.java) ?: 0.0
        // Missing children count as 0.0; order is balance, lockedBalance, total, so 10.0 and 2.5
        // send (10.0, 2.5, 12.5).
        scope.trySend(Result.success(Triple(balance, lockedBalance, balance + lockedBalance)))
    }

    override fun onCancelled(error: DatabaseError) {
        scope.trySend(Result.failure(error.toException()))
    }
}
