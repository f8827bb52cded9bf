package com.ixrenix.xraxpro.database

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.channels.ProducerScope

/**
 * Listener for last claim and expected finish times.
 * @property repository The UserRepository instance to save data to the cache.
 * @property userId The ID of the user whose times are cached.
 * @property scope The channel scope to send events to.
 */
class LastClaimTimeListener(private val repository: UserRepository, private val userId: String, private val scope: ProducerScope<Result<Pair<Long?, Long?>>>) : ValueEventListener {
    override fun onDataChange(snapshot: DataSnapshot) {
        // Both times come from children of one snapshot.
        val lastClaimed = snapshot.child("lastClaimed").getValue(Long::class.java)
        val expectedFinishTime = snapshot.child("expectedFinishTime").getValue(Long::class.java)

        // Missing values are cached as 0
        repository.saveLastClaimedToCache(userId, lastClaimed ?: 0L)
        repository.saveExpectedFinishTimeToCache(userId, expectedFinishTime ?: 0L)

        // The cache is written before sending, so a consumer sees the updated cache. Missing times
        // reach the channel as null, not 0.
        scope.trySend(Result.success(Pair(lastClaimed, expectedFinishTime)))
    }
    override fun onCancelled(error: DatabaseError) {
        scope.trySend(Result.failure(error.toException()))
    }
}
