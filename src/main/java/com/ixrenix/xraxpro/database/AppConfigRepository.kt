/*
 * Exposes settings stored under appConfig/global in the Firebase Realtime Database as Flows of
 * Result, with one function per setting. Each function builds a callbackFlow that either attaches
 * a ValueEventListener or runs a one-shot get. A present value is emitted as success, while a
 * missing value or a cancelled read is emitted as failure. The listener is detached in awaitClose
 * when the collector stops. Four of the flows re-emit on every server change. getAppLink and
 * getFifteenRefBonus read only once, but stay open until cancelled.
 */
package com.ixrenix.xraxpro.database

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.tasks.await

class AppConfigRepository() {

    /**
     * Shared by all functions; each collection of a flow creates its own reference and listener,
     * so two collectors mean two listeners.
     */
    private val database = FirebaseDatabase.getInstance()


    fun getMiningHours(): Flow<Result<Long>> = callbackFlow {
        val ref = database.getReference("appConfig/global/miningIntervalHours")

        val listener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // A missing node yields null, so while it stays absent every change delivers a
                // failure rather than ending the flow.
                val hours = snapshot.getValue(Long::class.java)
                if (hours != null) {
                    // trySend is used because the callback is not a suspending context; its result
                    // is ignored, so an emission that cannot be delivered is dropped silently.
                    trySend(Result.success(hours))
                } else {
                    trySend(Result.failure(Exception("Mining hours not found")))
                }
            }

            override fun onCancelled(error: DatabaseError) {
                trySend(Result.failure(error.toException()))
            }
        }

        ref.addValueEventListener(listener) // Realtime listener
        // Keeps the producer alive until the collector cancels; removing the listener here stops
        // further callbacks into a closed channel.
        awaitClose { ref.removeEventListener(listener) } // clean up
    }



    fun getMiningRewards(): Flow<Result<Double>> = callbackFlow {

        val ref = database.getReference("appConfig/global/reward")
        val listener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val reward = snapshot.getValue(Double::class.java)
                if (reward != null) {
                    trySend(Result.success(reward))
                } else {
                    trySend(Result.failure(Exception("Mining reward not found")))
                }
            }

            override fun onCancelled(error: DatabaseError) {
                trySend(Result.failure(error.toException()))
            }
        }

        ref.addValueEventListener(listener) // Realtime listener
        awaitClose { ref.removeEventListener(listener) } // clean up
    }


    fun getAppLink():Flow<Result<String?>> = callbackFlow {
        val ref = database.getReference("appConfig/global/appLink")

        val listener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // Unlike the other readers, a missing link is sent as a success holding null, so
                // collectors must handle null themselves.
                val appLink = snapshot.getValue(String::class.java)
                    trySend(Result.success(appLink))
            }

            override fun onCancelled(error: DatabaseError) {
                trySend(Result.failure(error.toException()))
            }

        }
        // The listener fires only once, so this flow emits a single Result and then waits in
        // awaitClose.
        ref.addListenerForSingleValueEvent(listener)
        awaitClose {
            ref.removeEventListener(listener)
        }

    }


    fun getReferralRewardThreshold(): Flow<Result<Int>> = callbackFlow{
        val ref = database.getReference("appConfig/global/referralRewardThreshold")

        val listener = object : ValueEventListener{
            override fun onDataChange(snapshot: DataSnapshot) {
                val minCount = snapshot.getValue(Int::class.java)
                if(minCount != null){
                    trySend(Result.success(minCount))
                }else{
                    trySend(Result.failure(Exception("Referral reward threshold not found")))
                }
            }

            override fun onCancelled(error: DatabaseError) {
                trySend(Result.failure(error.toException()))
            }
        }

        ref.addValueEventListener(listener)
        awaitClose {
            ref.removeEventListener(listener)
        }
    }

    fun getFifteenRefBonus(): Flow<Result<Double?>> = callbackFlow{
        val ref = database.getReference("appConfig/global/fifteenRefBonus")

        try {
            // await suspends the producer until the read finishes; a failed task throws, and the
            // catch below turns that into a failure Result.
            val snapshot = ref.get().await()
            val bonus = snapshot.getValue(Double::class.java)

            if (bonus != null) {
                trySend(Result.success(bonus))
            } else {
                trySend(Result.failure(Exception("Bonus not found")))
            }
        } catch (e: Exception) {
            trySend(Result.failure(e))
        }

        // callbackFlow requires awaitClose before its block returns; with no cleanup block, the
        // flow simply stays open after its single emission.
        awaitClose()

    }

    fun getDailyCheckInConfig(): Flow<Result<DailyCheckInConfig>> =  callbackFlow {
        val ref = database.getReference("appConfig/global/dailyCheckInConfig")
        val listener = object : ValueEventListener{
            override fun onDataChange(snapshot: DataSnapshot) {
                // Fields missing from the stored node keep the constructor defaults, so a partial
                // config still deserializes.
                val config = snapshot.getValue(DailyCheckInConfig::class.java)
                if(config != null){
                    trySend(Result.success(config))
                }else{
                    trySend(Result.failure(Exception("Daily check-in config not found")))
                }
            }

            override fun onCancelled(error: DatabaseError) {
                trySend(Result.failure(error.toException()))
            }

        }

        ref.addValueEventListener(listener)
        awaitClose {
            ref.removeEventListener(listener)
        }


    }

    /**
     * Giving every parameter a default provides the no-argument constructor that Firebase
     * deserialization needs.
     */
    data class DailyCheckInConfig(

        val numberOfDays:Int = 7,
        val baseReward:Double = 5.0,
        val rewardIncrement:Double = 2.0
    )
}
