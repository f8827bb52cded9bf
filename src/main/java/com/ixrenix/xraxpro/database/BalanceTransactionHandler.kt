package com.ixrenix.xraxpro.database

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.MutableData
import com.google.firebase.database.Transaction
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.ProducerScope

/**
 * Handles transactions for the balance update.
 * @property transferableReward The amount to add to the balance.
 * @property transactionError A reference to store any database errors.
 * @property balanceUpdated A flag to indicate if the balance transaction has completed.
 * @property lockedBalanceUpdated A flag to indicate if the locked balance transaction has completed.
 * @property scope The channel scope to send the final result to.
 * @property currentTime With a claim time, the handler runs on the mining node: it adds to its
 * balance child, stores lastClaimed and expectedFinishTime, and caches both in repository for userId.
 */
class BalanceTransactionHandler(
    private val transferableReward: Double,
    private val transactionError: Ref.ObjectRef<DatabaseError?>,
    private val balanceUpdated: Ref.BooleanRef,
    private val lockedBalanceUpdated: Ref.BooleanRef,
    private val scope: ProducerScope<Result<Boolean>>,
    private val currentTime: Long? = null,
    private val expectedFinishTime: Long = 0L,
    private val repository: UserRepository? = null,
    private val userId: String = ""
) : Transaction.Handler {

    override fun doTransaction(currentData: MutableData): Transaction.Result {
        // Firebase may run this several times, each time on a newer server value. A missing node
        // reads as null and counts as 0.0. Example: 10.0 plus a reward of 2.5 commits 12.5.
        val balanceData = if (currentTime != null) currentData.child("balance") else currentData
        val currentBalance = balanceData.getValue(Double::class.java) ?: 0.0
        balanceData.value = currentBalance + transferableReward
        if (currentTime != null) {
            currentData.child("lastClaimed").value = currentTime
            currentData.child("expectedFinishTime").value = expectedFinishTime
        }
        return Transaction.success(currentData)
    }

    override fun onComplete(databaseError: DatabaseError?, committed: Boolean, currentData: DataSnapshot?) {
        if (databaseError != null) {
            // The error goes into the ref shared with the locked-balance handler, so whichever
            // handler finishes last can report it.
            transactionError.element = databaseError
        }
        balanceUpdated.element = committed
        if (!committed) {
            // A failed transaction sends its failure at once; the other handler then never sends.
            scope.trySend(Result.failure(databaseError?.toException() ?: Exception("Balance transaction failed")))
            return
        }
        if (currentTime != null) {
            repository?.saveLastClaimedToCache(userId, currentTime)
            repository?.saveExpectedFinishTimeToCache(userId, expectedFinishTime)
        }
        // Both handlers run this check. The one that completes first still sees the other flag
        // false, so only the later one sends.
        if (balanceUpdated.element && lockedBalanceUpdated.element) {
            if (transactionError.element != null) {
                scope.trySend(Result.failure(transactionError.element!!.toException()))
            } else {
                scope.trySend(Result.success(true))
            }
        }
    }
}
