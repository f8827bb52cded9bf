package com.ixrenix.xraxpro.database

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.MutableData
import com.google.firebase.database.Transaction

import kotlin.Result

import kotlinx.coroutines.channels.ProducerScope

class LockedBalanceTransactionHandler(
    private val lockedReward: Double,
    private val transactionError: kotlin.jvm.internal.Ref.ObjectRef<DatabaseError?>,
    private val lockedBalanceUpdated: kotlin.jvm.internal.Ref.BooleanRef,
    private val balanceUpdated: kotlin.jvm.internal.Ref.BooleanRef,
    private val lastClaimedUpdated: kotlin.jvm.internal.Ref.BooleanRef,
    private val expectedFinishTimeUpdated: kotlin.jvm.internal.Ref.BooleanRef,
    private val scope: ProducerScope<Result<Boolean>>
) : Transaction.Handler {
    override fun doTransaction(currentData: MutableData): Transaction.Result {
        val currentLockedBalance = currentData.getValue(Double::class.java) ?: 0.0
        val newLockedBalance = currentLockedBalance + lockedReward
        currentData.value = newLockedBalance
        return Transaction.success(currentData)
    }

    override fun onComplete(error: DatabaseError?, committed: Boolean, currentData: DataSnapshot?) {
        if (error != null) transactionError.element = error
        lockedBalanceUpdated.element = committed

        // Emit only once both this and the balance transaction have committed
        if (balanceUpdated.element && lockedBalanceUpdated.element && lastClaimedUpdated.element && expectedFinishTimeUpdated.element) {
            if (transactionError.element != null) {
                scope.trySend(Result.failure(transactionError.element!!.toException()))
            } else {
                scope.trySend(Result.success(true))
            }
        }
    }
}
