/*
 * Maps the listened node onto a UserProfile and sends it into a producer channel as a Result, or
 * the cancellation error as a failure.
 */
package com.ixrenix.xraxpro.database

import com.ixrenix.xraxpro.authentication.entities.UserProfile
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.channels.ProducerScope

class UserProfileFlowListener(private val scope: ProducerScope<Result<UserProfile?>>) : ValueEventListener {
    override fun onDataChange(snapshot: DataSnapshot) {
        // A missing node gives a successful null profile, not a failure.
        val userProfile = snapshot.getValue(UserProfile::class.java)
        scope.trySend(Result.success(userProfile))
    }

    override fun onCancelled(error: DatabaseError) {
        scope.trySend(Result.failure(error.toException()))
    }
}
