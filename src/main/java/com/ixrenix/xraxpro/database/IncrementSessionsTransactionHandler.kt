/*
 * Adds one to a counter node in the Realtime Database through a transaction, then reports into a
 * coroutine producer channel either success as true or the database error as a failure.
 */
package com.ixrenix.xraxpro.database

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.MutableData
import com.google.firebase.database.Transaction
import kotlinx.coroutines.channels.ProducerScope

class IncrementSessionsTransactionHandler(private val scope: ProducerScope<Result<Boolean>>) : Transaction.Handler {
    override fun doTransaction(currentData: MutableData): Transaction.Result {
        // A missing node reads as null, so the count starts at 0 and the first increment writes 1.
        val currentSessionCount = currentData.getValue(Long::class.java) ?: 0L
        currentData.value = currentSessionCount + 1L
        return Transaction.success(currentData)
    }

    override fun onComplete(error: DatabaseError?, committed: Boolean, currentData: DataSnapshot?) {
        if (error != null) scope.trySend(Result.failure(error.toException())) else scope.trySend(Result.success(true))
    }
}
