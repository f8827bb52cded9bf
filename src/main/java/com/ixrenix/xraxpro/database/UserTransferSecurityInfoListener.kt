/*
 * Collects a user's transfer security fields from the listened node into a map keyed by their
 * child names and sends it into a producer channel, or the cancellation error as a failure.
 */
package com.ixrenix.xraxpro.database

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.channels.ProducerScope

class UserTransferSecurityInfoListener(
    private val scope: ProducerScope<Result<Map<String, Any?>>>
) : ValueEventListener {

    override fun onDataChange(snapshot: DataSnapshot) {
        // A missing flag defaults to true, so a user with no record is treated as a first-time
        // transfer.
        val isFirstTimeTransfer: Boolean = snapshot.child("isFirstTimeTransfer").getValue(Boolean::class.java) ?: true
        val transferCode: String? = snapshot.child("transferCode").getValue(String::class.java)
        // Both timestamps stay null when absent; readers must use these exact keys and cast the
        // Any? values.
        val transferCodeGeneratedAt: Long? = snapshot.child("transferCodeGeneratedAt").getValue(Long::class.java)
        val transferCodeChangeRequestedAt: Long? = snapshot.child("transferCodeChangeRequestedAt").getValue(Long::class.java)

        val resultMap = mapOf(
            "isFirstTimeTransfer" to isFirstTimeTransfer,
            "transferCode" to transferCode,
            "transferCodeGeneratedAt" to transferCodeGeneratedAt,
            "transferCodeChangeRequestedAt" to transferCodeChangeRequestedAt
        )
        scope.trySend(Result.success(resultMap))
    }

    override fun onCancelled(error: DatabaseError) {
        scope.trySend(Result.failure(error.toException()))
    }
}
