/*
 * Keeps each user's mining balances, claim times, referrals, transfer-code settings, level data
 * and daily check-ins in the Firebase Realtime Database under users/<id>, plus the top-level
 * transactions and referralCodes nodes. Reads are exposed as callbackFlow streams of Result
 * values: live listeners emit on every change until the collector cancels, single-value listeners
 * emit once, and the remaining reads are suspend functions. Writes use transactions, multi-path
 * updates, server-side increments or plain awaited setValue calls. Rewards are always split into
 * 10% spendable balance and 90% lockedBalance. Mining claim times are also mirrored in
 * SharedPreferences so a cached pair can be emitted before the server answers.
 */
package com.ixrenix.xraxpro.database

import android.content.Context
import androidx.core.content.edit
import com.ixrenix.xraxpro.authentication.entities.UserProfile
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseException
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.GenericTypeIndicator
import com.google.firebase.database.MutableData
import com.google.firebase.database.Query
import com.google.firebase.database.ServerValue
import com.google.firebase.database.Transaction
import com.google.firebase.database.ValueEventListener
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.tasks.await

/**
 * Whether [key] can name one child: it holds no character that database keys forbid, and no
 * slash, which would read another path.
 */
internal fun isDatabaseKey(key: String) = key.none { it in "./#$[]\u007f" || it < ' ' }

/**
 * Holds one FirebaseAuth and one FirebaseDatabase instance and a private preferences file. Each
 * flow builds its own reference from the userId it is given. Every callbackFlow keeps its producer
 * alive with awaitClose, so a flow ends only when a callback calls close or the collector cancels.
 */
class UserRepository(context: Context) {

    private val auth: FirebaseAuth = FirebaseAuth.getInstance()
    /**
     * Internal, so other code in the module can build references on the same database instance the
     * repository uses.
     */
    internal val database: FirebaseDatabase = FirebaseDatabase.getInstance()
    /**
     * Read once, when the repository is built; signing in or out later does not change it.
     */
    private val currentUserId = auth.currentUser?.uid

    /**
     * Both cached times are stored as longs in this one file, with keys made of a prefix and the
     * userId, so several users on one device do not overwrite each other.
     */
    private val sharedPreferences = context.getSharedPreferences("mining_prefs", Context.MODE_PRIVATE)

    /**
     * getLong returns 0 for a missing key, and any value of 0 or below is reported as null. A
     * stored 0 therefore reads the same as "never claimed".
     */
    private fun getLastClaimedFromCache(userId: String): Long? {
        val lastClaimed = sharedPreferences.getLong("last_claimed_$userId", 0)
        return if (lastClaimed > 0) lastClaimed else null
    }

    /**
     * Uses the same rule as the last-claimed cache: a value of 0 or below, or a missing key,
     * becomes null.
     */
    private fun getExpectedFinishTimeFromCache(userId: String): Long? {
        val expectedTime = sharedPreferences.getLong("expected_finish_$userId", 0)
        return if (expectedTime > 0) expectedTime else null
    }

    /**
     * The androidx edit extension applies the change asynchronously by default, so a read straight
     * after this call might not yet see the new value on disk. It does see it in memory.
     */
    internal fun saveLastClaimedToCache(userId: String, time: Long) {
        sharedPreferences.edit { putLong("last_claimed_$userId", time) }
    }

    internal fun saveExpectedFinishTimeToCache(userId: String, time: Long) {
        sharedPreferences.edit { putLong("expected_finish_$userId", time) }
    }

    /**
     * Emits the cached pair first, then one pair from the server for every change of
     * users/<id>/mining. Either half of a pair can be null.
     */
    fun getLastClaimTime(userId: String): Flow<Result<Pair<Long?, Long?>>> = callbackFlow {
        val cachedLastClaim = getLastClaimedFromCache(userId)
        val cachedExpectedFinish = getExpectedFinishTimeFromCache(userId)
        // The cached pair is sent before the listener is attached. A screen can then show a
        // countdown at once, even offline or before the first server round-trip.
        trySend(Result.success(Pair(cachedLastClaim, cachedExpectedFinish)))

        val userMiningRef = database.getReference("users/$userId/mining")

        val listener = userMiningRef.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val lastClaimedTime = snapshot.child("lastClaimed").getValue(Long::class.java)
                val expectedFinishTime = snapshot.child("expectedFinishTime").getValue(Long::class.java)

                // Only non-null server values reach the cache. If the server node loses a field,
                // the cache keeps its old value, but the pair emitted just below still carries the
                // null.
                if (lastClaimedTime != null) {
                    saveLastClaimedToCache(userId, lastClaimedTime)
                }
                if (expectedFinishTime != null) {
                    saveExpectedFinishTimeToCache(userId, expectedFinishTime)
                }

                trySend(Result.success(Pair(lastClaimedTime, expectedFinishTime)))
            }

            // A cancelled listener sends one failure but does not close the flow; it stays open
            // until the collector cancels.
            override fun onCancelled(error: DatabaseError) {
                trySend(Result.failure(error.toException()))
            }
        })

        // Removing the listener here stops the database from calling back into a closed channel
        // once the collector stops.
        awaitClose { userMiningRef.removeEventListener(listener) }
    }

    /**
     * Credits a mining reward and restarts the mining timer. Two transactions run at once: one on
     * the whole mining node and one on its lockedBalance child. Exactly one success is sent, by
     * whichever finishes second after both commit. A failure from either side is sent at once and
     * closes the flow.
     */
    fun updateMiningBalanceAndClaimTime(userId: String, reward: Double, miningIntervalMillis: Long): Flow<Result<Boolean>> =
        callbackFlow {
            val userMiningRef = database.getReference("users/$userId/mining")
            // Splits the reward the same way every reward path here does. For example, a reward of
            // 50.0 gives 5.0 to balance and 45.0 to lockedBalance.
            val transferableReward = reward * 0.1
            val lockedReward = reward * 0.9

            // The time is captured once, outside the transaction. If the database retries
            // doTransaction, every attempt writes the same lastClaimed and the same finish time.
            // With an interval of 3600000 ms, the finish time is 1 hour after this instant.
            val currentTime = System.currentTimeMillis()
            val newExpectedFinishTime = currentTime + miningIntervalMillis

            // These flags and error are shared by both onComplete callbacks. Each callback checks
            // the other's flags to decide whether it is the last one to finish.
            var balanceSuccess = false
            var lockedBalanceSuccess = false
            var lastClaimedSuccess = false
            var expectedFinishTimeSuccess = false

            var error: Throwable? = null

            // Balance, last claim time and expected finish time are written together on the mining node
            userMiningRef.runTransaction(object : Transaction.Handler {
                override fun doTransaction(mutableData: MutableData): Transaction.Result {
                    // A missing balance counts as 0.0. Other children of the mining node, such as
                    // lockedBalance and totalSessions, are handed back as they were read.
                    val currentBalance = mutableData.child("balance").getValue(Double::class.java) ?: 0.0
                    mutableData.child("balance").value = currentBalance + transferableReward
                    mutableData.child("lastClaimed").value = currentTime
                    mutableData.child("expectedFinishTime").value = newExpectedFinishTime
                    return Transaction.success(mutableData)
                }

                override fun onComplete(databaseError: DatabaseError?, committed: Boolean, snapshot: DataSnapshot?) {
                    if (committed) {
                        balanceSuccess = true
                        lastClaimedSuccess = true
                        expectedFinishTimeSuccess = true
                        // The cache is updated as soon as this transaction commits, even if the
                        // lockedBalance transaction later fails.
                        saveLastClaimedToCache(userId, currentTime)
                        saveExpectedFinishTimeToCache(userId, newExpectedFinishTime)
                        // Success is sent here only when the locked transaction has already
                        // committed. Otherwise that callback sends it when it completes.
                        if (error == null && lockedBalanceSuccess) {
                            trySend(Result.success(true))
                            close()
                        }
                    } else {
                        val failure = databaseError?.toException() ?: Exception("Transaction failed with unknown error")
                        error = failure
                        trySend(Result.failure(failure))
                        close()
                    }
                }
            })

            // Adds the 90% share to lockedBalance, treating a missing value as 0.0.
            userMiningRef.child("lockedBalance").runTransaction(object : Transaction.Handler {
                override fun doTransaction(mutableData: MutableData): Transaction.Result {
                    val currentLockedBalance = mutableData.getValue(Double::class.java) ?: 0.0
                    mutableData.value = currentLockedBalance + lockedReward
                    return Transaction.success(mutableData)
                }

                override fun onComplete(databaseError: DatabaseError?, committed: Boolean, snapshot: DataSnapshot?) {
                    if (committed) {
                        lockedBalanceSuccess = true
                        // Sends success only if the mining-node transaction has already committed
                        // and no failure was recorded.
                        if (error == null && balanceSuccess && lastClaimedSuccess && expectedFinishTimeSuccess) {
                            trySend(Result.success(true))
                            close()
                        }
                    } else {
                        val failure = databaseError?.toException() ?: Exception("Locked balance transaction failed")
                        error = failure
                        trySend(Result.failure(failure))
                        close()
                    }
                }
            })
            // Without awaitClose the producer block would return before either transaction
            // completed.
            awaitClose()
        }

    /**
     * Adds one to totalSessions in a transaction and then closes after a single result. A missing
     * counter starts at 0, so the first call stores 1.
     */
    fun incrementTotalMiningSessions(userId: String): Flow<Result<Boolean>> = callbackFlow {
        val totalSessionsRef = database.getReference("users/$userId/mining/totalSessions")
        totalSessionsRef.runTransaction(object : Transaction.Handler {
            override fun doTransaction(mutableData: MutableData): Transaction.Result {
                val currentSessions = mutableData.getValue(Long::class.java) ?: 0L
                mutableData.value = currentSessions + 1
                return Transaction.success(mutableData)
            }

            override fun onComplete(databaseError: DatabaseError?, committed: Boolean, snapshot: DataSnapshot?) {
                if (committed) {
                    trySend(Result.success(true))
                } else {
                    trySend(Result.failure(databaseError?.toException() ?: Exception("Transaction failed")))
                }
                close()
            }
        })
        awaitClose()
    }

    /**
     * Live listener on profile/name. A missing name is sent as an empty string, not as a failure.
     */
    fun getUserName(userId: String): Flow<Result<String>> = callbackFlow {
        val userNameRef = database.getReference("users/$userId/profile/name")
        val listener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val name = snapshot.getValue(String::class.java)
                trySend(Result.success(name ?: ""))
            }

            override fun onCancelled(error: DatabaseError) {
                trySend(Result.failure(error.toException()))
            }
        }
        userNameRef.addValueEventListener(listener)
        awaitClose { userNameRef.removeEventListener(listener) }
    }

    /**
     * Works like getUserName for profile/email: it is live, and a missing value becomes an empty
     * string.
     */
    fun getUserEmail(userId: String): Flow<Result<String>> = callbackFlow {
        val userEmailRef = database.getReference("users/$userId/profile/email")
        val listener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val email = snapshot.getValue(String::class.java)
                trySend(Result.success(email ?: ""))
            }

            override fun onCancelled(error: DatabaseError) {
                trySend(Result.failure(error.toException()))
            }
        }
        userEmailRef.addValueEventListener(listener)
        awaitClose { userEmailRef.removeEventListener(listener) }
    }

    /**
     * Counts only referrals whose value is true, while getTotalReferralCount counts every entry.
     * For {a: true, b: false, c: true} this flow emits 2 and getTotalReferralCount emits 3.
     */
    fun getReferralCount(userId: String): Flow<Result<Int>> = callbackFlow {
        val referralCountRef = database.getReference("users/$userId/referrals/referralsList")
        // orderByValue with equalTo(true) makes the server return only children whose value is
        // exactly true, so childrenCount is the count of unrewarded referrals.
        val query: Query = referralCountRef.orderByValue().equalTo(true)

        val listener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                trySend(Result.success(snapshot.childrenCount.toInt()))
            }

            override fun onCancelled(error: DatabaseError) {
                trySend(Result.failure(error.toException()))
            }
        }
        query.addValueEventListener(listener)
        awaitClose { query.removeEventListener(listener) }
    }

    /**
     * Reads the referral list once and sets up to threshold entries that are true to false. It
     * sends one success, even when nothing changes, or one failure, and then closes.
     */
    fun updateReferralListForClaim(userId: String, threshold: Int): Flow<Result<Boolean>> = callbackFlow {
        val referralListRef = database.getReference("users/$userId/referrals/referralsList")
        referralListRef.get().addOnSuccessListener { snapshot ->
            val updates = mutableMapOf<String, Any>()
            var count = 0
            // Children arrive in key order, so the first true entries by key are used. With
            // threshold 2 and {a: true, b: false, c: true, d: true}, a and c become false and d
            // stays true.
            for (referralSnapshot in snapshot.children) {
                // count rises only for entries that are actually flipped, so false or missing
                // entries do not use up the threshold. A threshold of 0 or less flips nothing.
                if (count >= threshold) break
                val referralRewardedKey = referralSnapshot.key
                val referralRewarded = referralSnapshot.getValue(Boolean::class.java) ?: false
                if (referralRewardedKey != null && referralRewarded) {
                    updates[referralRewardedKey] = false
                    count++
                }
            }
            if (updates.isNotEmpty()) {
                // All flipped entries go out in one updateChildren call, so they are written
                // together. Children not in the map are left as they are.
                referralListRef.updateChildren(updates)
                    .addOnSuccessListener {
                        trySend(Result.success(true))
                        close()
                    }
                    .addOnFailureListener { error ->
                        trySend(Result.failure(error))
                        close()
                    }
            } else {
                trySend(Result.success(true))
                close()
            }
        }.addOnFailureListener { error ->
            trySend(Result.failure(error))
            close()
        }
        awaitClose()
    }

    /**
     * Live view of the mining node as (balance, lockedBalance, totalSessions). Any missing field
     * becomes 0.0.
     */
    fun getUserBalance(userId: String): Flow<Result<Triple<Double, Double, Double>>> = callbackFlow {
        val userMiningRef = database.getReference("users/$userId/mining")
        val listener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val balance = snapshot.child("balance").getValue(Double::class.java) ?: 0.0
                val lockedBalance = snapshot.child("lockedBalance").getValue(Double::class.java) ?: 0.0
                // totalSessions is stored as a whole number and is widened to Double only so that
                // it fits the Triple's single type.
                val totalSessions = snapshot.child("totalSessions").getValue(Long::class.java)?.toDouble() ?: 0.0
                trySend(Result.success(Triple(balance, lockedBalance, totalSessions)))
            }

            override fun onCancelled(error: DatabaseError) {
                trySend(Result.failure(error.toException()))
            }
        }
        userMiningRef.addValueEventListener(listener)
        awaitClose { userMiningRef.removeEventListener(listener) }
    }

    /**
     * Credits a referral reward with the same 10/90 split as mining, using two transactions on
     * balance and lockedBalance. The timer fields are not touched. For a reward of 20.0, balance
     * gains 2.0 and lockedBalance gains 18.0.
     */
    fun addReferralRewardToBalance(userId: String, reward: Double): Flow<Result<Boolean>> = callbackFlow {
        val userMiningRef = database.getReference("users/$userId/mining")
        val transferableAmount = reward * 0.1
        val lockedAmount = 0.9 * reward

        var balanceSuccess = false
        var lockedBalanceSuccess = false
        var error: Throwable? = null

        // Each transaction has its own onComplete. Success is sent by the callback that completes
        // second, once both have committed; a failure on either side is sent and closes the flow
        // immediately.
        userMiningRef.child("balance").runTransaction(object : Transaction.Handler {
            override fun doTransaction(mutableData: MutableData): Transaction.Result {
                val currentBalance = mutableData.getValue(Double::class.java) ?: 0.0
                mutableData.value = currentBalance + transferableAmount
                return Transaction.success(mutableData)
            }

            override fun onComplete(databaseError: DatabaseError?, committed: Boolean, snapshot: DataSnapshot?) {
                if (committed) {
                    balanceSuccess = true
                    if (error == null && lockedBalanceSuccess) {
                        trySend(Result.success(true))
                        close()
                    }
                } else {
                    val failure = databaseError?.toException() ?: Exception("Balance transaction failed")
                    error = failure
                    trySend(Result.failure(failure))
                    close()
                }
            }
        })

        // A missing lockedBalance counts as 0.0 before the locked share is added.
        userMiningRef.child("lockedBalance").runTransaction(object : Transaction.Handler {
            override fun doTransaction(mutableData: MutableData): Transaction.Result {
                val currentLockedBalance = mutableData.getValue(Double::class.java) ?: 0.0
                mutableData.value = currentLockedBalance + lockedAmount
                return Transaction.success(mutableData)
            }

            override fun onComplete(
                databaseError: DatabaseError?,
                committed: Boolean,
                snapshot: DataSnapshot?
            ) {
                if (committed) {
                    lockedBalanceSuccess = true
                    if (error == null && balanceSuccess) {
                        trySend(Result.success(true))
                        close()
                    }
                } else {
                    val failure = databaseError?.toException() ?: Exception("Locked balance transaction failed")
                    error = failure
                    trySend(Result.failure(failure))
                    close()
                }
            }
        })
        awaitClose()
    }

    /**
     * Reads profile/referralCode once and sends the code, or an empty string if there is none. It
     * does not close after sending, so the flow finishes only when the collector cancels.
     */
    fun getCurrentUserReferralCode(userId: String): Flow<Result<String>> = callbackFlow {
        val referralCodeRef = database.getReference("users/$userId/profile/referralCode")

        val listener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val referralCode = snapshot.getValue(String::class.java)
                if (referralCode != null) {
                    trySend(Result.success(referralCode))
                } else {
                    trySend(Result.success(""))
                }
            }

            override fun onCancelled(error: DatabaseError) {
                trySend(Result.failure(error.toException()))
            }
        }

        // A single-value listener fires once and then detaches itself; the removal in awaitClose
        // covers the case where the collector cancels before it fires.
        referralCodeRef.addListenerForSingleValueEvent(listener)

        awaitClose {
            if (referralCodeRef != null && listener != null) {
                referralCodeRef.removeEventListener(listener)
            }
        }
    }

    /**
     * Counts every child of referralsList, whether it is true or false.
     */
    fun getTotalReferralCount(userId: String): Flow<Result<Int>> = callbackFlow {
        val referralCountRef = database.getReference("users/$userId/referrals/referralsList")

        val listener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                trySend(Result.success(snapshot.childrenCount.toInt()))
            }

            override fun onCancelled(error: DatabaseError) {
                trySend(Result.failure(error.toException()))
            }
        }
        referralCountRef.addValueEventListener(listener)
        awaitClose { referralCountRef.removeEventListener(listener) }
    }

    /**
     * Reads the profile once and returns the transfer-code fields as a map of name to value. Each
     * missing field gets a default: an empty string, false or 0L.
     */
    fun getUserTransferSecurityInfo(userId: String): Flow<Result<Map<String, Any>>> = callbackFlow {
        val userProfileRef = database.getReference("users/$userId/profile")
        val listener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // An absent profile node is sent as a failure, unlike the other profile reads
                // here, which send defaults.
                if (snapshot.exists()) {
                    val info = mapOf(
                        "transferCode" to (snapshot.child("transferCode").getValue(String::class.java) ?: ""),
                        "isFirstTimeTransferCode" to (snapshot.child("isFirstTimeTransferCode").getValue(Boolean::class.java) ?: false),
                        "transferCodeGeneratedAt" to (snapshot.child("transferCodeGeneratedAt").getValue(Long::class.java) ?: 0L),
                        "transferCodeChangeRequestedAt" to (snapshot.child("transferCodeChangeRequestedAt").getValue(Long::class.java) ?: 0L),
                        "base64Image" to (snapshot.child("base64Image").getValue(String::class.java) ?: "") // Get the Base64 image string
                    )
                    trySend(Result.success(info))
                } else {
                    trySend(Result.failure(Exception("User profile not found")))
                }
            }

            override fun onCancelled(error: DatabaseError) {
                trySend(Result.failure(error.toException()))
            }
        }
        userProfileRef.addListenerForSingleValueEvent(listener)
        awaitClose { userProfileRef.removeEventListener(listener) }
    }

    /**
     * Writes only the fields whose argument is non-null. updateChildren merges them into the
     * profile, so every other profile field is left unchanged.
     */
    fun updateUserTransferSecurityInfo(
        userId: String,
        isFirstTime: Boolean? = null,
        transferCode: String? = null,
        generatedAt: Long? = null,
        changeRequestedAt: Long? = null
    ): Flow<Result<Void?>> = callbackFlow {
        val userProfileRef = database.getReference("users/$userId/profile")
        val updates = mutableMapOf<String, Any?>()

        isFirstTime?.let { updates["isFirstTimeTransferCode"] = it }
        transferCode?.let { updates["transferCode"] = it }
        generatedAt?.let { updates["transferCodeGeneratedAt"] = it }
        changeRequestedAt?.let { updates["transferCodeChangeRequestedAt"] = it }

        // With nothing to write, the flow closes with an exception and emits no item, so a
        // collector sees a thrown exception, not a Result.
        if (updates.isEmpty()) {
            close(Exception("No information to update"))
        } else {
            userProfileRef.updateChildren(updates)
                .addOnSuccessListener {
                    trySend(Result.success(null))
                    close()
                }
                .addOnFailureListener { e ->
                    trySend(Result.failure(e))
                    // The collector first receives the Result.failure item and then the same
                    // exception as the flow's terminal error.
                    close(e)
                }
        }
        awaitClose()
    }

    /**
     * Debits the sender in a transaction, then credits the recipient in a second transaction, and
     * writes a record under transactions only after both commit. One result is sent, and the flow
     * always closes after it.
     */
    fun transferBalanceInternal(
        senderId: String,
        recipientId: String,
        amount: Double,
        message: String? = null
    ): Flow<Result<Boolean>> = callbackFlow {
        // push creates a new unique key locally, with no network call, so the record's location
        // exists before any balance changes.
        val transactionRef = database.getReference("transactions").push()
        val senderMiningRef = database.getReference("users").child(senderId).child("mining/balance")

        senderMiningRef.runTransaction(object : Transaction.Handler {
            override fun doTransaction(mutableData: MutableData): Transaction.Result {
                // Null when not yet cached locally: the unchanged node makes the server run this again
                val senderBalance = mutableData.getValue(Double::class.java) ?: return Transaction.success(mutableData)

                // A balance equal to the amount is allowed and leaves 0. For example, a balance of
                // 30.0 and an amount of 50.0 aborts, so onComplete reports committed as false.
                if (senderBalance >= amount) {
                    mutableData.value = senderBalance - amount
                    return Transaction.success(mutableData)
                } else {
                    return Transaction.abort()
                }
            }

            override fun onComplete(error: DatabaseError?, committed: Boolean, currentData: DataSnapshot?) {
                // A commit that leaves the node null, which happens when the sender has no balance
                // at all, is treated as a failure just like an abort.
                if (committed && currentData?.value != null) {
                    val timestamp = System.currentTimeMillis()
                    // Transaction details, with the message only when one is given
                    val transactionDataMap = mutableMapOf<String, Any?>(
                        "senderId" to senderId,
                        "recipientId" to recipientId,
                        "amount" to amount,
                        "timestamp" to timestamp
                    )
                    message?.let { transactionDataMap["message"] = it }

                    val recipientMiningRef = database.getReference("users").child(recipientId).child("mining/balance")
                    recipientMiningRef.runTransaction(object : Transaction.Handler {
                        override fun doTransaction(recipientMutableData: MutableData): Transaction.Result {
                            // A recipient with no balance yet starts from 0.0.
                            val recipientBalance = recipientMutableData.getValue(Double::class.java) ?: 0.0
                            recipientMutableData.value = recipientBalance + amount
                            return Transaction.success(recipientMutableData)
                        }

                        override fun onComplete(
                            recipientError: DatabaseError?,
                            recipientCommitted: Boolean,
                            recipientCurrentData: DataSnapshot?
                        ) {
                            if (recipientCommitted) {
                                // The record write is started but not awaited, so success is sent
                                // even before the record reaches the server.
                                transactionRef.setValue(transactionDataMap)
                                trySend(Result.success(true))
                            } else {
                                // Give the sender back the amount already debited
                                senderMiningRef.setValue(ServerValue.increment(amount))
                                trySend(Result.failure(recipientError?.toException() ?: Exception("Failed to update recipient's balance")))
                            }
                            close()
                        }
                    })
                } else {
                    // The message cannot tell an insufficient balance apart from other failures,
                    // because an abort gives no DatabaseError.
                    trySend(Result.failure(error?.toException() ?: Exception("Failed to transfer balance (insufficient balance or other error)")))
                    close()
                }
            }
        })
        awaitClose()
    }

    /**
     * The whole transfer is driven by TransferSenderHandler, which receives this producer scope so
     * it can send the result and close the flow. A null message is passed on as an empty string.
     */
    fun transferBalance(senderId: String, recipientId: String, amount: Double, message: String?): Flow<Result<Boolean>> = callbackFlow {
        // Sender, then recipient, then the records in transactions/ and both users' transactions/
        database.getReference("users/$senderId/mining/balance").runTransaction(
            TransferSenderHandler(amount, this, this@UserRepository, recipientId, database.getReference("transactions").push(), senderId, message ?: "")
        )
        // The flow stays open until the handler closes it or the collector cancels.
        awaitClose()
    }

    /**
     * Single read of profile/transferCode. An absent code is sent as an empty string, and the flow
     * stays open until the collector cancels.
     */
    fun getLatestTransferCode(userId: String): Flow<Result<String>> = callbackFlow {
        val transferCodeRef = database.getReference("users/$userId/profile/transferCode")

        val listener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val latestTransferCode = snapshot.getValue(String::class.java)
                trySend(Result.success(latestTransferCode ?: ""))
            }

            override fun onCancelled(error: DatabaseError) {
                trySend(Result.failure(error.toException()))
            }
        }

        transferCodeRef.addListenerForSingleValueEvent(listener)

        awaitClose {
            transferCodeRef.removeEventListener(listener)
        }
    }

    /**
     * Looks up referralCodes/<code> once. It sends the user ID stored there, or null if the code
     * is absent, and then closes.
     */
    fun getUserIdFromReferralCode(referralCode: String): Flow<Result<String?>> = callbackFlow {
        val referralCodesRef = database.getReference("referralCodes")
        // A code that is no database key is no code
        if (!isDatabaseKey(referralCode)) {
            trySend(Result.success(null))
            close()
            return@callbackFlow
        }
        // The check above ensures that child() gets one path segment. A code such as "ab/cd" would
        // otherwise read a nested node.
        val query = referralCodesRef.child(referralCode)

        val listener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // A non-string value at this node would make getValue throw, since the snapshot is
                // read as a String.
                trySend(Result.success(snapshot.getValue(String::class.java)))
                close()
            }

            override fun onCancelled(error: DatabaseError) {
                trySend(Result.failure(error.toException()))
                close()
            }
        }
        query.addListenerForSingleValueEvent(listener)
        awaitClose { query.removeEventListener(listener) }
    }

    /**
     * setValue replaces the stored level outright, and await turns the Task's failure into an
     * exception that is caught below as a failure Result.
     */
    suspend fun updateUserLevel(userId: String, newLevel: Int): Result<Void?> =
        try {
            val userLevelRef = database.getReference("users/$userId/profile/level")
            userLevelRef.setValue(newLevel).await()
            Result.success(null)
        } catch (e: Exception) {
            Result.failure(e)
        }

    /**
     * Sets the balance to the given value outright, not by adding to it the way the transaction
     * and increment paths above do.
     */
    suspend fun updateUserBalance(userId: String, newBalance: Double): Result<Void?> =
        try {
            val userBalanceRef = database.getReference("users/$userId/mining/balance")
            userBalanceRef.setValue(newBalance).await()
            Result.success(null)
        } catch (e: Exception) {
            Result.failure(e)
        }

    /**
     * Overwrites profile/badge in the same way: the value is written outright and any exception
     * becomes a failure Result.
     */
    suspend fun updateUserBadge(userId: String, newBadge: String): Result<Void?> =
        try {
            val userBadgeRef = database.getReference("users/$userId/profile/badge")
            userBadgeRef.setValue(newBadge).await()
            Result.success(null)
        } catch (e: Exception) {
            Result.failure(e)
        }

    /**
     * Single awaited read; returns null when referredBy is absent. Exceptions are not caught here
     * and reach the caller.
     */
    suspend fun getUserReferredBy(userId: String): String? {
        val referredByRef = database.getReference("users/$userId/referrals/referredBy")
        return referredByRef.get().await().getValue(String::class.java)
    }

    /**
     * Live stream of the spendable balance alone. A missing value is sent as 0.0.
     */
    fun getUserBalanceFlow(userId: String): Flow<Result<Double>> = callbackFlow {
        val balanceRef = database.getReference("users/$userId/mining/balance")
        val listener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val balance = snapshot.getValue(Double::class.java) ?: 0.0
                trySend(Result.success(balance))
            }

            override fun onCancelled(error: DatabaseError) {
                trySend(Result.failure(error.toException()))
            }
        }
        balanceRef.addValueEventListener(listener)
        awaitClose { balanceRef.removeEventListener(listener) }
    }

    /**
     * Live stream of lockedBalance alone. A missing value is sent as 0.0.
     */
    fun getUserLockedBalanceFlow(userId: String): Flow<Result<Double>> = callbackFlow {
        val lockedBalanceRef = database.getReference("users/$userId/mining/lockedBalance")
        val listener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val lockedBalance = snapshot.getValue(Double::class.java) ?: 0.0
                trySend(Result.success(lockedBalance))
            }

            override fun onCancelled(error: DatabaseError) {
                trySend(Result.failure(error.toException()))
            }
        }
        lockedBalanceRef.addValueEventListener(listener)
        awaitClose { lockedBalanceRef.removeEventListener(listener) }
    }

    /**
     * Maps the whole profile node onto UserProfile on every change. An absent node gives a default
     * UserProfile rather than a failure.
     */
    fun getUserProfileFlow(userId: String): Flow<Result<UserProfile>> = callbackFlow {
        val profileRef = database.getReference("users/$userId/profile")
        val listener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                try {
                    // Mapping throws when stored types do not fit UserProfile's fields; the catch
                    // turns that into a failure item, and the listener stays attached for the next
                    // change.
                    val profile = snapshot.getValue(UserProfile::class.java)
                    trySend(Result.success(profile ?: UserProfile())) // Handle null
                } catch (e: Exception) {
                    trySend(Result.failure(e))
                }
            }

            override fun onCancelled(error: DatabaseError) {
                trySend(Result.failure(error.toException()))
            }
        }
        profileRef.addValueEventListener(listener)
        awaitClose { profileRef.removeEventListener(listener) }
    }

    /**
     * Live map of referred IDs to flags, where true means the referral is not yet rewarded, as
     * updateReferralListForClaim shows. An absent list gives an empty map.
     */
    fun getReferralsListFlow(referrerId: String): Flow<Result<Map<String, Boolean>>> = callbackFlow {
        val referralsRef = database.getReference("users/$referrerId/referrals/referralsList")
        val listener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // The anonymous GenericTypeIndicator subclass keeps the Map<String, Boolean> type
                // at runtime, which a plain class literal would lose.
                val referralsMap = snapshot.getValue(object : GenericTypeIndicator<Map<String, Boolean>>() {}) ?: emptyMap()
                trySend(Result.success(referralsMap))
            }

            override fun onCancelled(error: DatabaseError) {
                trySend(Result.failure(error.toException()))
            }
        }
        referralsRef.addValueEventListener(listener)
        awaitClose { referralsRef.removeEventListener(listener) }
    }

    /**
     * Writes the level as given, without comparing it with the stored value, so a lower level
     * replaces a higher one.
     */
    suspend fun updateHighestLevelAchieved(userId: String, level: Int): Result<Void?> =
        try {
            val highestLevelRef = database.getReference("users/$userId/profile/highestLevelAchieved")
            highestLevelRef.setValue(level).await()
            Result.success(null)
        } catch (e: Exception) {
            Result.failure(e)
        }

    /**
     * Live flag stored at claimedRewards/<referredId>/<level>. A missing flag means the reward has
     * not been claimed and is sent as false.
     */
    fun isReferralRewardClaimed(referrerId: String, referredId: String, level: Int): Flow<Result<Boolean>> = callbackFlow {
        val claimedRef = database.getReference("users/$referrerId/referrals/claimedRewards/$referredId/$level")
        val listener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val isClaimed = snapshot.getValue(Boolean::class.java) ?: false
                trySend(Result.success(isClaimed))
            }

            override fun onCancelled(error: DatabaseError) {
                trySend(Result.failure(error.toException()))
            }
        }
        claimedRef.addValueEventListener(listener)
        awaitClose { claimedRef.removeEventListener(listener) }
    }

    /**
     * Sets the same flag that isReferralRewardClaimed reads. Only DatabaseException becomes a
     * failure Result; any other exception reaches the caller.
     */
    suspend fun markReferralRewardAsClaimed(referrerId: String, referredId: String, level: Int): Result<Void?> {
        val claimedRef = database.getReference("users/$referrerId/referrals/claimedRewards/$referredId/$level")
        return try {
            claimedRef.setValue(true).await()
            Result.success(null)
        } catch (e: DatabaseException) {
            Result.failure(e)
        }
    }

    /**
     * Records one check-in and its reward in a single multi-path update on users/<id>, so the
     * check-in fields and both balance increments are written together or not at all.
     */
    suspend fun recordDailyCheckIn(userId: String, day: Int, rewardAmount: Double): Result<Boolean> =
        try {
            // The date uses the device's time zone and is stored in ISO yyyy-MM-dd form, so
            // "today" depends on the device's local calendar.
            val currentDate = LocalDate.now(ZoneId.systemDefault())
            val formattedDate = currentDate.format(DateTimeFormatter.ISO_DATE)

            val updates = mutableMapOf<String, Any?>()
            updates["dailyCheckIn/lastClaimedLocalDate"] = formattedDate
            updates["dailyCheckIn/consecutiveDays"] = day
            // day sets both the streak length and the key of the claimed day. For example, day 3
            // stores consecutiveDays = 3 and claimedDays/day3 = true.
            updates["dailyCheckIn/claimedDays/day$day"] = true

            val transferableReward = 0.1 * rewardAmount
            val lockedReward = 0.9 * rewardAmount

            // The server performs the increments, so check-ins that happen at the same time both
            // count. A reward of 20.0 adds 2.0 to balance and 18.0 to lockedBalance.
            updates["mining/balance"] = ServerValue.increment(transferableReward)
            updates["mining/lockedBalance"] = ServerValue.increment(lockedReward)

            database.getReference("users/$userId").updateChildren(updates).await()
            Result.success(true)
        } catch (e: Exception) {
            Result.failure(e)
        }

    /**
     * Live view of dailyCheckIn. Missing fields become an empty date, 0 days and an empty map.
     */
    fun getDailyCheckInInfo(userId: String): Flow<Result<DailyCheckInInfo>> = callbackFlow {
        val checkInRef = database.getReference("users/$userId/dailyCheckIn")
        val listener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val info = DailyCheckInInfo(
                    lastClaimedLocalDate = snapshot.child("lastClaimedLocalDate").getValue(String::class.java) ?: "",
                    consecutiveDays = snapshot.child("consecutiveDays").getValue(Int::class.java) ?: 0,
                    claimedDays = snapshot.child("claimedDays").getValue(object : GenericTypeIndicator<Map<String, Boolean>>() {}) ?: emptyMap()
                )
                trySend(Result.success(info))
            }

            override fun onCancelled(error: DatabaseError) {
                trySend(Result.failure(error.toException()))
            }
        }
        checkInRef.addValueEventListener(listener)
        awaitClose { checkInRef.removeEventListener(listener) }
    }

    /**
     * Clears the streak by setting consecutiveDays to 0 and claimedDays to an empty map, while
     * lastClaimedLocalDate is left as it is. The database stores no empty maps, so claimedDays is
     * removed.
     */
    fun resetDailyCheckIn(userId: String): Flow<Result<Boolean>> = callbackFlow {
        val userDailyCheckInRef = database.getReference("users/$userId/dailyCheckIn")
        val updates = mapOf(
            "consecutiveDays" to 0,
            "claimedDays" to emptyMap<String, Any>()
        )
        userDailyCheckInRef.updateChildren(updates)
            .addOnSuccessListener {
                trySend(Result.success(true))
                close()
            }
            .addOnFailureListener { e ->
                trySend(Result.failure(e))
                // The failure item is sent first, and then the flow ends with the same exception.
                close(e)
            }
        awaitClose()
    }

    /**
     * Every parameter has a default, so Kotlin also generates a no-argument constructor for this
     * class. The fields are nullable, but getDailyCheckInInfo always fills them with non-null
     * values.
     */
    data class DailyCheckInInfo(
        val lastClaimedLocalDate: String? = "",
        val consecutiveDays: Int? = 0,
        val claimedDays: Map<String, Boolean>? = emptyMap()
    )
}
