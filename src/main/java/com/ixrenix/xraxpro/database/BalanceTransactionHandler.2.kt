package com.ixrenix.xraxpro.database

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.MutableData
import com.google.firebase.database.Transaction

import kotlin.Result

import kotlinx.coroutines.channels.ProducerScope

class BalanceTransactionHandler(
    private val transferableReward: Double,
    private val currentTime: Long,
    private val expectedFinishTime: Long,
    private val transactionError: kotlin.jvm.internal.Ref.ObjectRef<DatabaseError?>,
    private val balanceUpdated: kotlin.jvm.internal.Ref.BooleanRef,
    private val lastClaimedUpdated: kotlin.jvm.internal.Ref.BooleanRef,
    private val expectedFinishTimeUpdated: kotlin.jvm.internal.Ref.BooleanRef,
    private val lockedBalanceUpdated: kotlin.jvm.internal.Ref.BooleanRef,
    private val scope: ProducerScope<Result<Boolean>>,
    private val repository: UserRepository,
    private val userId: String
) : Transaction.Handler {
    override fun doTransaction(currentData: MutableData): Transaction.Result {
        val currentBalance = currentData.child("balance").getValue(Double::class.java) ?: 0.0
        val newBalance = transferableReward + currentBalance

        currentData.child("balance").value = newBalance
        currentData.child("lastClaimed").value = currentTime
        currentData.child("expectedFinishTime").value = expectedFinishTime
        return Transaction.success(currentData)
    }

    override fun onComplete(error: DatabaseError?, committed: Boolean, currentData: DataSnapshot?) {
        if (error != null) transactionError.element = error
        balanceUpdated.element = committed
        lastClaimedUpdated.element = committed
        expectedFinishTimeUpdated.element = committed

        // Emit only once both this and the locked balance transaction have committed
        if (balanceUpdated.element && lockedBalanceUpdated.element && lastClaimedUpdated.element && expectedFinishTimeUpdated.element) {
            if (transactionError.element != null) {
                scope.trySend(Result.failure(transactionError.element!!.toException()))
            } else {
                repository.saveLastClaimedToCache(userId, currentTime)
                repository.saveExpectedFinishTimeToCache(userId, expectedFinishTime)
                scope.trySend(Result.success(true))
            }
        }
    }
}
