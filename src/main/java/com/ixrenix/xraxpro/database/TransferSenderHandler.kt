/*
 * Debits the sender's mining balance in a Firebase transaction as the first step of a transfer.
 * Once the debit commits, it starts the recipient credit by running TransferRecipientHandler on
 * the recipient's balance node. It hands on the same channel scope, transactions reference, ids
 * and message, so the caller gets one Result from whichever step ends the chain. Failures here are
 * sent before any balance has changed.
 */
package com.ixrenix.xraxpro.database

import android.util.Log

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.MutableData
import com.google.firebase.database.Transaction

import kotlin.Result

import kotlinx.coroutines.channels.ProducerScope

class TransferSenderHandler(
    private val amount: Double,
    private val scope: ProducerScope<Result<Boolean>>,
    private val repository: UserRepository,
    private val recipientId: String,
    private val transactionsRef: DatabaseReference,
    private val senderId: String,
    private val message: String
) : Transaction.Handler {
    /**
     * doTransaction sets these on each run, and onComplete reads the values from the final run to
     * decide whether to continue.
     */
    var senderBalanceUpdated = false
    var senderNewBalance = 0.0
    var senderErrorMessage: String? = null

    override fun doTransaction(mutableData: MutableData): Transaction.Result {
        // A balance not yet in the local cache reads null: committing the node unchanged makes the
        // server run this again on its stored value
        val senderBalance = mutableData.getValue(Double::class.java)
            ?: return Transaction.success(mutableData).also { senderBalanceUpdated = false }
        Log.d("TransferBalance", "#3 Sender Balance (Transaction 1): $senderBalance")
        // A debit needs the balance to cover the amount and the amount to be at least 1.0. For
        // example, balance 10.0 and amount 10.0 leaves 0.0, while amount 0.5 always aborts.
        return if (senderBalance >= amount && amount >= 1.0) {
            senderNewBalance = senderBalance - amount
            mutableData.value = senderNewBalance
            senderBalanceUpdated = true
            Transaction.success(mutableData)
        } else {
            senderErrorMessage = "Insufficient balance or invalid amount for sender"
            // Aborting makes onComplete see committed as false, and senderErrorMessage carries the
            // reason.
            Transaction.abort()
        }
    }

    override fun onComplete(
        error: DatabaseError?,
        committed: Boolean,
        currentData: DataSnapshot?
    ) {
        if (error != null) {
            scope.trySend(Result.failure(error.toException()))
            return
        }
        // A commit with no debit happens when the balance node is absent on the server too. That
        // case fails here instead of crediting the recipient.
        if (!committed || !senderBalanceUpdated) {
            scope.trySend(Result.failure(Exception(senderErrorMessage ?: "Sender transaction failed")))
            return
        }
        if (committed && senderBalanceUpdated) {
            // Sender debited; now credit the recipient
            val recipientBalanceRef = repository.database.getReference("users").child(recipientId).child("mining/balance")
            // The recipient step gets its own handler object, so its flags are separate from this
            // one's.
            recipientBalanceRef.runTransaction(
                TransferRecipientHandler(
                    amount, scope, transactionsRef, senderId, recipientId, message, repository
                )
            )
        }
    }
}
