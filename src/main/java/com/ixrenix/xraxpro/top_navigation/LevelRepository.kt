/*
 * Reads level configuration from the realtime database under appConfig/levels, either as a live
 * list or one level at a time, and also signs the user out and writes presence fields. getLevels
 * wraps a value listener in a callbackFlow, parses each child by hand into a Level and emits
 * either a sorted list or a failure. getLevel and updateUserPresence suspend on the database task
 * through await. signOut and updateUserPresence report errors as a Result instead of throwing.
 */
package com.ixrenix.xraxpro.top_navigation

import android.util.Log
import com.ixrenix.xraxpro.authentication.entities.UserPresence
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.tasks.await

class LevelRepository {

    private val database = FirebaseDatabase.getInstance()
    private val levelsRef = database.getReference("appConfig/levels")
    private val firebaseAuth = FirebaseAuth.getInstance()

    /**
     * Every change under the node re-emits the whole list; fields that are absent become zero
     * defaults rather than errors.
     */
    fun getLevels(): Flow<Result<List<Level>>> = callbackFlow {
        val listener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val levels = mutableListOf<Level>()
                for (levelSnap in snapshot.children) {
                    try {
                        val levelNumber = levelSnap.child("levelNumber").getValue(Int::class.java) ?: 0
                        val threshold = levelSnap.child("threshold").getValue(Double::class.java) ?: 0.0
                        val coin = levelSnap.child("userReward/coin").getValue(Double::class.java) ?: 0.0
                        val badge = levelSnap.child("userReward/badge").getValue(String::class.java)
                        val referrerCoin = levelSnap.child("referrerReward/coin").getValue(Double::class.java) ?: 0.0
                        // Only the coin is read for the referrer reward.
                        levels.add(Level(levelNumber, threshold, Reward(coin, badge), Reward(referrerCoin)))
                    } catch (e: Exception) {
                        Log.e("LevelRepository", "Error parsing level: ${levelSnap.key}", e)
                        // One bad child fails the whole emission and skips the remaining children,
                        // but the flow stays open for later changes.
                        trySend(Result.failure(e))
                        return
                    }
                }
                // Sorting by levelNumber sets the order, so levels numbered 3, 1, 2 arrive as 1,
                // 2, 3.
                trySend(Result.success(levels.sortedBy { it.levelNumber }))
            }

            override fun onCancelled(error: DatabaseError) {
                trySend(Result.failure(error.toException()))
            }
        }

        levelsRef.addValueEventListener(listener)
        // Suspends until the collector cancels, then detaches the listener so no callbacks outlive
        // the flow.
        awaitClose { levelsRef.removeEventListener(listener) }
    }

    suspend fun getLevel(levelNumber: Int): Level? {
        // The child key is the number as text, so level 3 reads appConfig/levels/3; a missing node
        // yields null.
        val snapshot = levelsRef.child(levelNumber.toString()).get().await()
        return snapshot.getValue(Level::class.java)
    }
    fun signOut(): Result<Unit> {
        return try {
            firebaseAuth.signOut()
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
    suspend fun updateUserPresence(userId: String, presence: UserPresence): Result<Unit> {
        return try {
            database.getReference("users/$userId/presence")
                .updateChildren(presence.toMap())
                .await()
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    private fun UserPresence.toMap(): Map<String, Any?> {
        return mapOf(
            "lastActive" to lastActive,
            "offline" to offline
        )
    }
}
