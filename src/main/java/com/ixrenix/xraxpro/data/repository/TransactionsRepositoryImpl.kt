/*
 * Turns Realtime Database reads into flows of Resource states. Each collector gets Loading, then
 * one Success or Error each time the watched node changes. getUserTransactions reads the children
 * under a user's transactions node, marks each one sent or received from that user's side, and
 * sorts them newest first. getUserById reads a single user node under the same users root. Each
 * flow adds a ValueEventListener when collection starts and removes it in awaitClose, so the
 * listener lives only while someone is collecting.
 */
package com.ixrenix.xraxpro.data.repository

import android.util.Log
import com.ixrenix.xraxpro.bottom_navigation.home_details.Modals.Resource
import com.ixrenix.xraxpro.bottom_navigation.home_details.Modals.UserModelT
import com.ixrenix.xraxpro.bottom_navigation.home_details.TransactionsRepository
import com.ixrenix.xraxpro.data.model.TransactionModel
import com.ixrenix.xraxpro.data.model.TransactionType
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class TransactionsRepositoryImpl(private val firebaseDatabase: FirebaseDatabase) : TransactionsRepository {
    private val TAG = "TransactionsRepoImpl"
    private val usersRef: DatabaseReference = firebaseDatabase.getReference("users")
    private val transactionsRef: DatabaseReference = firebaseDatabase.getReference("transactions")

    // Reads transaction data stored under
    // /users/{userId}/transactions/{transactionId}
    override fun getUserTransactions(userId: String): Flow<Resource<List<TransactionModel>>> = callbackFlow {
        // Loading is sent before the listener is added, so a collector sees it before any data.
        trySend(Resource.Loading) // Signal loading state

        Log.d(TAG, "Fetching transactions for user: $userId")

        val userSpecificTransactionsQuery = usersRef.child(userId).child("transactions")

        val transactionListener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val fetchedTransactions = mutableListOf<TransactionModel>()
                // A missing node and a node with no children both go to the else branch and give
                // an empty Success, not an Error.
                if (snapshot.exists() && snapshot.childrenCount != 0L) {
                    for (transactionSnapshot in snapshot.children) {
                        // Parse each transaction as a TransactionModel
                        val transaction = transactionSnapshot.getValue(TransactionModel::class.java)

                        // Ensure transaction is not null before adding to list
                        transaction?.let {
                            // The snapshot key replaces any transactionId read from the stored
                            // fields; the parsed value is kept only when the key is null.
                            it.transactionId = transactionSnapshot.key ?: it.transactionId
                            // Type determination based on senderId / recipientId and userId
                            it.type = when {
                                it.senderId == userId -> TransactionType.sent
                                it.recipientId == userId -> TransactionType.received
                                else -> TransactionType.UNKNOWN
                            }
                            fetchedTransactions.add(it)
                        }
                        // A child that fails to parse is logged and skipped, and the remaining
                        // children are still sent.
                        if (transaction == null) {
                            Log.w(TAG, "Malformed transaction data for ID ${transactionSnapshot.key} under user $userId.")
                        }
                    }
                    // Sort transactions by timestamp, newest first
                    if (fetchedTransactions.size > 1) {
                        // A larger timestamp sorts earlier, so 1700 comes before 1200.
                        fetchedTransactions.sortByDescending { it.timestamp }
                    }
                    // This runs on every change under the node and sends the whole rebuilt list
                    // each time, not only the changes.
                    trySend(Resource.Success(fetchedTransactions)) // Send the list, even if empty
                } else {
                    Log.d(TAG, "No transactions found directly under /users/$userId/transactions.")
                    // If there are no transactions, send an empty list (not an error)
                    trySend(Resource.Success(emptyList<TransactionModel>()))
                }
            }

            override fun onCancelled(error: DatabaseError) {
                Log.e(TAG, "Failed to load user-specific transactions for user $userId: ${error.message}", error.toException())
                // The flow is not closed here, so the collector stays suspended after the error
                // until it cancels.
                trySend(Resource.Error(error.message ?: "Unknown error"))
            }
        }

        userSpecificTransactionsQuery.addValueEventListener(transactionListener)

        // awaitClose keeps the callbackFlow running and removes the listener once collection ends,
        // so no callbacks outlive the collector.
        awaitClose {
            userSpecificTransactionsQuery.removeEventListener(transactionListener)
        }
    }

    /**
     * Like getUserTransactions, this keeps emitting on every change to the user node for as long
     * as it is collected.
     */
    override fun getUserById(userId: String): Flow<Resource<UserModelT>> = callbackFlow {
        trySend(Resource.Loading)

        Log.d(TAG, "Fetching user by ID: $userId")

        val userQuery = usersRef.child(userId) // Users are stored by UID as key

        val userListener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val user = snapshot.getValue(UserModelT::class.java)
                if (user != null) {
                    user.uid = snapshot.key ?: user.uid // Ensure UID is set from key
                    Log.d(TAG, "Successfully fetched user: ${user.uid}")
                    trySend(Resource.Success(user))
                } else {
                    Log.w(TAG, "User with ID $userId not found or data is null.")
                    // A missing or null user node is reported as an Error, whereas a missing
                    // transactions node gives an empty Success.
                    trySend(Resource.Error("User with ID $userId not found."))
                }
            }

            override fun onCancelled(error: DatabaseError) {
                Log.e(TAG, "Failed to load user $userId: ${error.message}", error.toException())
                trySend(Resource.Error(error.message ?: "Unknown error"))
            }
        }

        userQuery.addValueEventListener(userListener)

        awaitClose {
            userQuery.removeEventListener(userListener)
        }
    }
}
