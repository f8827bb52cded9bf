/*
 * Reports whether the listened database node exists, sending true or false as a successful Result
 * into a producer channel, or a failed Result when the read is cancelled.
 */
package com.ixrenix.xraxpro.database

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.channels.ProducerScope

class ReferralRewardClaimedListener(
    private val scope: ProducerScope<Result<Boolean>>
) : ValueEventListener {
    override fun onDataChange(snapshot: DataSnapshot) {
        scope.trySend(Result.success(snapshot.exists()))
    }

    override fun onCancelled(error: DatabaseError) {
        scope.trySend(Result.failure(error.toException()))
    }
}
