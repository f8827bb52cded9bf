/*
 * Adds a reward to one balance node in an atomic database transaction, then reports on the
 * channel. It shares an error holder and two commit flags with the locked balance handler, so the
 * two transactions can finish in either order. Whichever handler completes second sees both flags
 * true and sends a single Result.
 */
package com.ixrenix.xraxpro.bottom_navigation.tasks_details

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.MutableData
import com.google.firebase.database.Transaction
import kotlin.Result
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.ProducerScope

class BalanceTransactionHandler(
    private val transferableReward: Double,
    private val transactionError: Ref.ObjectRef<DatabaseError?>,
    private val balanceUpdated: Ref.BooleanRef,
    private val lockedBalanceUpdated: Ref.BooleanRef,
    private val scope: ProducerScope<Result<Boolean>>
) : Transaction.Handler {
    override fun doTransaction(currentData: MutableData): Transaction.Result {
        // A missing node reads as null and counts as 0.0, so an absent balance plus a 5.0 reward
        // writes 5.0.
        val currentBalance = currentData.getValue(Double::class.java) ?: 0.0
        currentData.value = currentBalance + transferableReward
        return Transaction.success(currentData)
    }

    override fun onComplete(databaseError: DatabaseError?, committed: Boolean, currentData: DataSnapshot?) {
        if (databaseError != null) transactionError.element = databaseError
        balanceUpdated.element = committed
        // Nothing is sent while the other transaction is unfinished or this one did not commit.
        // The result is a failure if an error was stored, otherwise success(true).
        if (balanceUpdated.element && lockedBalanceUpdated.element) {
            if (transactionError.element != null) scope.trySend(Result.failure(transactionError.element!!.toException()))
            else scope.trySend(Result.success(true))
        }
    }
}
