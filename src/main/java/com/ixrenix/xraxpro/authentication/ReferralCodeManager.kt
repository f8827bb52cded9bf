/*
 * Manages referral codes in the Firebase Realtime Database and through a Cloud Function. It can
 * create a unique random code for a user, apply a code for the signed-in user, call a server-side
 * function instead, or read a user's stored code. Every result is delivered through callbacks,
 * never returned. Task listeners hand off to coroutines on a main-thread scope so the
 * Result-returning repository calls can run in order. The shared paths are referralCodes/<code>
 * (the owner's uid), users/<uid>/referrals/referredBy, users/<uid>/mining/balance and
 * appConfig/global/referralBonus.
 */
package com.ixrenix.xraxpro.authentication

import android.util.Log
import com.ixrenix.xraxpro.authentication.entities.UserReferrals
import com.ixrenix.xraxpro.database.isDatabaseKey
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.functions.FirebaseFunctions
import java.util.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

/**
 * A singleton, so the Firebase handles below are fetched once, on first access, and shared by all
 * callers.
 */
object ReferralCodeManager {

    private val auth = FirebaseAuth.getInstance()
    private val database = FirebaseDatabase.getInstance()
    private val functions = FirebaseFunctions.getInstance()
    /**
     * The repository is built on the same auth and database instances, so its writes and the
     * direct reference writes in this object reach the same database.
     */
    private val repository: AuthenticationRepository = AuthenticationRepositoryImpl(auth, database)
    private val TAG = "ReferralCodeManager"
    /**
     * Launched coroutines start on the main thread, so the callbacks invoked from them also run
     * there. This scope is never cancelled here, so launched work outlives whoever started it.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main)

    // Function to generate a random 36-character referral code
    private fun generateReferralCode(): String {
        // Each of the 36 positions is drawn independently and uniformly from this set, so
        // characters may repeat.
        val chars = "ABCDEFGHJKLMNPQRSTUVWXYZ123456789abcdefghjkmnopqrstuvwxyz"
        val random = Random()
        // Capacity equals the loop count, so the builder never has to grow.
        val sb = StringBuilder(36)
        for (i in 0 until 36) {
            sb.append(chars[random.nextInt(chars.length)])
        }
        return sb.toString()
    }

    // Function to create a referral code for the user and store it in the database
    fun createUserReferral(userId: String, onComplete: (String?) -> Unit) {
        // Declared var because checkAndSetCode replaces it after a collision, and the nested
        // function reads the captured variable on every call.
        var referralCode = generateReferralCode()

        // Ensure the referral code is unique by checking the database
        fun checkAndSetCode() {
            // An existing node under referralCodes means the code is taken. Retries go on until a
            // free code is found or a read fails. Each retry is a new asynchronous read, not a
            // deeper stack frame.
            database.getReference("referralCodes/$referralCode").get()
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        // A null snapshot is treated the same as a missing node, meaning the code
                        // is free.
                        if (task.result != null && task.result.exists()) {
                            // Code exists, generate a new one
                            referralCode = generateReferralCode()
                            checkAndSetCode()
                        } else {
                            // Code is unique, store it in both referralCodes and userReferrals
                            coroutineScope.launch {
                                val userReferrals = UserReferrals(referralCode)
                                // The user's record is written before the referralCodes mapping.
                                // Because && short-circuits, the mapping is skipped when the first
                                // write fails. runCatching turns an exception thrown by await into
                                // a failure instead of letting it escape the coroutine.
                                val stored = repository.createUserReferrals(userId, userReferrals).isSuccess &&
                                    runCatching { database.getReference("referralCodes/$referralCode").setValue(userId).await() }.isSuccess
                                // Null, as on a failed uniqueness check, when either write failed
                                onComplete.invoke(if (stored) referralCode else null)
                            }
                        }
                    } else {
                        Log.e(TAG, "Error checking referral code uniqueness: ${task.exception?.message}")
                        // A failed read ends the attempt with no retry.
                        onComplete.invoke(null)
                    }
                }
        }
        // Starts the chain and returns at once; the code arrives later through onComplete.
        checkAndSetCode()
    }

    // Function to handle a referral for the currently signed-in user
    fun handleReferral(referralCode: String, onSuccess: (String) -> Unit, onFailure: (String) -> Unit) {
        // With no signed-in user, onFailure runs synchronously before any database access.
        val newUserId = auth.currentUser?.uid ?: return onFailure("User not authenticated")

        // Proceeds only if this read succeeds and referredBy is missing or empty. The else branch
        // then tells an existing referral apart from a failed read.
        database.getReference("users/$newUserId/referrals/referredBy").get()
            .addOnCompleteListener { alreadyReferredTask ->
                if (alreadyReferredTask.isSuccessful && alreadyReferredTask.result?.getValue(String::class.java).isNullOrEmpty()) {
                    // A code that is no database key is no code
                    if (!isDatabaseKey(referralCode)) return@addOnCompleteListener onFailure("Failed to retrieve referral code.")
                    // The value stored under the code is the uid of its owner, who becomes the
                    // referrer.
                    database.getReference("referralCodes/$referralCode").get()
                        .addOnCompleteListener { task ->
                            if (task.isSuccessful && task.result?.exists() == true) {
                                    val referrerUserId = task.result?.getValue(String::class.java)

                                    // Prevent self-referral
                                    if (referrerUserId == newUserId) {
                                        // Compares the code's owner with the current uid, so
                                        // applying your own code stops here before any write.
                                        return@addOnCompleteListener onFailure("You cannot refer yourself.") // Return to prevent further execution
                                    }

                                    coroutineScope.launch {
                                        // getOrThrow turns a failed Result into an exception. If
                                        // setReferredBy fails, addReferralToInviter is skipped and
                                        // the bonus is never read. The catch below covers only
                                        // these two calls, because the later steps report through
                                        // listeners.
                                        try {
                                            // Use repository suspend functions
                                            repository.setReferredBy(newUserId, referrerUserId.toString()).getOrThrow()
                                            repository.addReferralToInviter(referrerUserId.toString(), newUserId).getOrThrow()

                                            // Get bonus config
                                            database.getReference("appConfig/global/referralBonus").get().addOnCompleteListener { bonusTask ->
                                                if (bonusTask.isSuccessful) {
                                                    // A missing or non-numeric bonus becomes 0.0, so
                                                    // both transactions still commit but add nothing.
                                                    // Example: a balance of 10.0 and a bonus of 5.0
                                                    // becomes 15.0.
                                                    val referralBonus = bonusTask.result?.getValue(Double::class.java) ?: 0.0

                                                    // Update balance for NEW user
                                                    database.getReference("users/$newUserId/mining/balance")
                                                        .runTransaction(object : com.google.firebase.database.Transaction.Handler {
                                                            // Firebase may run this more than once with fresh
                                                            // data when the stored value changes concurrently,
                                                            // so the new value is derived only from currentData.
                                                            // An absent balance counts as 0.0.
                                                            override fun doTransaction(currentData: com.google.firebase.database.MutableData): com.google.firebase.database.Transaction.Result {
                                                                val currentBalance = currentData.getValue(Double::class.java) ?: 0.0
                                                                currentData.value = currentBalance + referralBonus
                                                                return com.google.firebase.database.Transaction.success(currentData)
                                                            }

                                                            // The referrer is credited only after the new user's
                                                            // transaction finishes without error and commits, so
                                                            // the two credits happen one after the other.
                                                            override fun onComplete(
                                                                error: com.google.firebase.database.DatabaseError?,
                                                                committed: Boolean,
                                                                currentData: com.google.firebase.database.DataSnapshot?
                                                            ) {
                                                                if (error != null) {
                                                                    Log.e(TAG, "Txn failed (new user): ${error.message}")
                                                                    // On this path the referrer's transaction is never
                                                                    // started.
                                                                    onFailure("Failed to update balance for referred user.")
                                                                } else if (committed) {
                                                                    // Update balance for EXISTING user (referrer)
                                                                    database.getReference("users/$referrerUserId/mining/balance")
                                                                        .runTransaction(object : com.google.firebase.database.Transaction.Handler {
                                                                            // Applies the same bonus to the referrer's balance,
                                                                            // again starting from 0.0 when the node is absent.
                                                                            override fun doTransaction(currentData: com.google.firebase.database.MutableData): com.google.firebase.database.Transaction.Result {
                                                                                val currentBalance =
                                                                                    currentData.getValue(Double::class.java) ?: 0.0
                                                                                currentData.value = currentBalance + referralBonus
                                                                                return com.google.firebase.database.Transaction.success(currentData)
                                                                            }

                                                                            override fun onComplete(
                                                                                error: com.google.firebase.database.DatabaseError?,
                                                                                committed: Boolean,
                                                                                currentData: com.google.firebase.database.DataSnapshot?
                                                                            ) {
                                                                                if (error != null) {
                                                                                    Log.e(
                                                                                        TAG,
                                                                                        "Txn failed (referrer): ${error.message}"
                                                                                    )
                                                                                    onFailure("Failed to update balance for referrer.")
                                                                                } else if (committed) {
                                                                                    // Reached only after both link writes and both
                                                                                    // balance credits have succeeded.
                                                                                    onSuccess("Referral processed successfully.")
                                                                                }
                                                                            }
                                                                        })
                                                                }
                                                            }
                                                        })
                                                } else {
                                                    Log.e(TAG, "Error getting bonus: ${bonusTask.exception?.message}")
                                                    onFailure("Failed to get referral bonus")
                                                }
                                            }


                                        } catch (e: Exception) {
                                            Log.e(TAG, "Error handling referral: ${e.message}")
                                            onFailure("Failed to apply referral code.")
                                        }
                                    }
                            } else {
                                Log.e(TAG, "Error retrieving referral code: ${task.exception?.message}")
                                onFailure("Failed to retrieve referral code.")
                            }
                        }
                } else {
                    // A successful read that found a non-empty referredBy means this user was
                    // already referred.
                    if (alreadyReferredTask.isSuccessful) onFailure("You have already been referred by another user.")
                    else {
                        Log.e(TAG, "Error checking if already referred: ${alreadyReferredTask.exception?.message}")
                        onFailure("Failed to check referral status.")
                    }
                }
            }
    }

    // Calls the handleReferral Cloud Function
    fun useReferralCode(referralCode: String, onSuccess: (String) -> Unit, onFailure: (String) -> Unit) {
        // The callable receives only the code, under the key referralCode.
        val data = hashMapOf(
            "referralCode" to referralCode
        )

        // Nothing is written locally on this path; the whole referral is handled by the function
        // named handleReferral.
        functions.getHttpsCallable("handleReferral")
            .call(data)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // Extract the result as a Map
                    val result = task.result?.data as? Map<String, Any?>
                    // If the payload is not a map, or has no string message, the caller receives
                    // "Success".
                    val message = result?.get("message") as? String ?: "Success" // Provide a default
                    onSuccess(message)
                } else {
                    val exception = task.exception
                    // The same text is logged and passed to onFailure, falling back to "Unknown
                    // error" when the exception has no message.
                    val errorMessage = exception?.message ?: "Unknown error"
                    Log.e(TAG, "Error calling handleReferral function: $errorMessage")
                    onFailure(errorMessage)
                }
            }
    }

    // Fetches the referral code stored in the user's profile
    fun getUserReferralCode(userId: String, onComplete: (String?) -> Unit) {
        // Reads the code from the user's profile, not from the referralCodes index.
        database.getReference("users/$userId/profile/referralCode").get()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // A missing value also yields null, so the caller cannot tell it apart from a
                    // failed read.
                    onComplete(task.result?.getValue(String::class.java))
                } else {
                    Log.e(TAG, "Error fetching user's code: ${task.exception?.message}")
                    onComplete(null)
                }
            }
    }
}
