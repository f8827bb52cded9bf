/*
 * Reads one string value and delivers it once over a producer channel, then closes the channel so
 * the consuming flow ends after the first result or error.
 */
package com.ixrenix.xraxpro.database

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.channels.ProducerScope

/**
 * Listener for referral code.
 * @property scope The channel scope to send events to.
 */
class ReferralCodeListener(private val scope: ProducerScope<Result<String?>>) : ValueEventListener {
    override fun onDataChange(snapshot: DataSnapshot) {
        try {
            val referralCode = snapshot.getValue(String::class.java)
            scope.trySend(Result.success(referralCode))
            // Once the channel is closed, later data changes are not delivered.
            scope.close()
        } catch (e: Exception) {
            // A failure to read the value as a String lands here and closes the channel with that
            // cause.
            scope.trySend(Result.failure(e))
            scope.close(e)
        }
    }
    override fun onCancelled(error: DatabaseError) {
        scope.trySend(Result.failure(error.toException()))
        scope.close(error.toException())
    }
}
