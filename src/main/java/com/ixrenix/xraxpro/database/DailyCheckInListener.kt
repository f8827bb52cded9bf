/*
 * Turns each database snapshot into a DailyCheckInInfo and sends it, or a cancellation error, into
 * a producer channel that it never closes, so the caller keeps getting updates.
 */
package com.ixrenix.xraxpro.database

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.channels.ProducerScope

/**
 * Listener for daily check-in info.
 * @property scope The channel scope to send events to.
 */
class DailyCheckInListener(private val scope: ProducerScope<Result<UserRepository.DailyCheckInInfo?>>) : ValueEventListener {
    override fun onDataChange(snapshot: DataSnapshot) {
        // A missing node gives null, which is still sent as a success.
        val checkInInfo = snapshot.getValue(UserRepository.DailyCheckInInfo::class.java)
        scope.trySend(Result.success(checkInInfo))
    }
    override fun onCancelled(error: DatabaseError) {
        scope.trySend(Result.failure(error.toException()))
    }
}
