/*
 * Credits a transfer amount to the recipient's mining balance inside a Firebase transaction. When
 * that commits, it writes one transfer record under transactionsRef, then copies it into the
 * sender's and the recipient's histories. TransferSenderHandler starts it only after the sender's
 * debit has committed. Every outcome is sent as one Result into the shared ProducerScope channel.
 * A credit that errors or does not commit triggers a refund to the sender before the failure is
 * sent.
 */
package com.ixrenix.xraxpro.database

import android.util.Log

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.MutableData
import com.google.firebase.database.ServerValue
import com.google.firebase.database.Transaction

import kotlin.Result

import kotlinx.coroutines.channels.ProducerScope

class TransferRecipientHandler(
    private val amount: Double,
    private val scope: ProducerScope<Result<Boolean>>,
    private val transactionsRef: DatabaseReference,
    private val senderId: String,
    private val recipientId: String,
    private val message: String,
    private val repository: UserRepository
) : Transaction.Handler {
    /**
     * doTransaction sets these and onComplete reads them. doTransaction may run more than once, so
     * they hold the values from the last attempt.
     */
    var recipientBalanceUpdated = false
    var recipientNewBalance = 0.0
    var recipientErrorMessage: String? = null

    override fun doTransaction(mutableData: MutableData): Transaction.Result {
        // A missing balance counts as 0.0, so a recipient with no balance node gets one equal to
        // the amount: null plus 25.0 writes 25.0.
        val recipientBalance = mutableData.getValue(Double::class.java) ?: 0.0
        Log.d("TransferBalance", "#4 Recipient Balance (Transaction 2): $recipientBalance")
        recipientNewBalance = recipientBalance + amount
        mutableData.value = recipientNewBalance
        recipientBalanceUpdated = true
        return Transaction.success(mutableData)
    }

    override fun onComplete(
        error: DatabaseError?,
        committed: Boolean,
        currentData: DataSnapshot?
    ) {
        // The sender is already debited: a credit that fails gives the amount back
        if (error != null || !committed) {
            // ServerValue.increment adds on the server, so the refund applies to whatever the
            // sender's balance is by then. The write is not awaited and its result is not
            // reported.
            repository.database.getReference("users/$senderId/mining/balance").setValue(ServerValue.increment(amount))
        }
        if (error != null) {
            scope.trySend(Result.failure(error.toException()))
            return
        }
        if (!committed) {
            scope.trySend(Result.failure(Exception(recipientErrorMessage ?: "Recipient transaction failed")))
            return
        }
        if (committed && recipientBalanceUpdated) {
            // The key of transactionsRef becomes the id under both users' histories, so all three
            // copies of the record share it.
            val transactionId = transactionsRef.key
            // This is the device clock, not a server timestamp.
            val timestamp = System.currentTimeMillis()
            val transactionData = mapOf(
                "transactionId" to transactionId,
                "senderId" to senderId,
                "recipientId" to recipientId,
                "amount" to amount,
                "timestamp" to timestamp,
                "status" to "Completed",
                "message" to message
            )
            // Record the transfer globally, then in the sender's and the recipient's history
            transactionsRef.setValue(transactionData)
                .addOnSuccessListener {
                    // Each write starts only after the previous one succeeds. The first failure is
                    // sent, the later writes are skipped, and both balance changes stay as they
                    // are.
                    repository.database.getReference("users/$senderId/transactions/$transactionId")
                        .setValue(transactionData + ("type" to "sent"))
                        .addOnSuccessListener {
                            repository.database.getReference("users/$recipientId/transactions/$transactionId")
                                .setValue(transactionData + ("type" to "received"))
                                .addOnSuccessListener {
                                    // Success is sent only once all three records are stored.
                                    scope.trySend(Result.success(true))
                                }
                                .addOnFailureListener { e ->
                                    scope.trySend(Result.failure(e))
                                }
                        }
                        .addOnFailureListener { e ->
                            scope.trySend(Result.failure(e))
                        }
                }
                .addOnFailureListener { e ->
                    scope.trySend(Result.failure(e))
                }
        }
    }
}
