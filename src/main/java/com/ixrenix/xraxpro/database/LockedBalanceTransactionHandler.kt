package com.ixrenix.xraxpro.database

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.MutableData
import com.google.firebase.database.Transaction
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.ProducerScope

/**
 * Handles transactions for the locked balance update.
 * @property lockedReward The amount to add to the locked balance.
 * @property transactionError A reference to store any database errors.
 * @property lockedBalanceUpdated A flag to indicate if the locked balance transaction has completed.
 * @property balanceUpdated A flag to indicate if the balance transaction has completed.
 * @property scope The channel scope to send the final result to.
 */
class LockedBalanceTransactionHandler(
    private val lockedReward: Double,
    private val transactionError: Ref.ObjectRef<DatabaseError?>,
    private val lockedBalanceUpdated: Ref.BooleanRef,
    private val balanceUpdated: Ref.BooleanRef,
    private val scope: ProducerScope<Result<Boolean>>
) : Transaction.Handler {

    override fun doTransaction(currentData: MutableData): Transaction.Result {
        // Firebase may run this several times on newer server values. A missing locked balance
        // counts as 0.0. Example: 4.0 plus a locked reward of 1.5 commits 5.5.
        val currentLockedBalance = currentData.getValue(Double::class.java) ?: 0.0
        currentData.value = currentLockedBalance + lockedReward
        return Transaction.success(currentData)
    }

    override fun onComplete(databaseError: DatabaseError?, committed: Boolean, currentData: DataSnapshot?) {
        if (databaseError != null) {
            // The error is kept in the ref shared with the balance handler, so either completion
            // can send it as the failure.
            transactionError.element = databaseError
        }
        lockedBalanceUpdated.element = committed
        if (!committed) {
            scope.trySend(Result.failure(databaseError?.toException() ?: Exception("Locked balance transaction failed")))
            return
        }
        // Mirrors the balance handler. A failure is sent at once; success only after both
        // transactions have committed. On the mining node the balance handler also stores
        // lastClaimed and expectedFinishTime in its transaction, so its flag covers them.
        if (balanceUpdated.element && lockedBalanceUpdated.element) {
            if (transactionError.element != null) {
                scope.trySend(Result.failure(transactionError.element!!.toException()))
            } else {
                scope.trySend(Result.success(true))
            }
        }
    }
}
