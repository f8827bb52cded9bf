/*
 * Sends the name string at the listened node into a producer channel as a successful Result, an
 * empty string when absent, or the cancellation error as a failure.
 */
package com.ixrenix.xraxpro.database

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.channels.ProducerScope

class UserNameListener(
    private val scope: ProducerScope<Result<String>>
) : ValueEventListener {
    override fun onDataChange(snapshot: DataSnapshot) {
        scope.trySend(Result.success(snapshot.getValue(String::class.java) ?: ""))
    }

    override fun onCancelled(error: DatabaseError) {
        scope.trySend(Result.failure(error.toException()))
    }
}
