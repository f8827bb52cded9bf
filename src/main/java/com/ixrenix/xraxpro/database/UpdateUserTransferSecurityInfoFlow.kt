/*
 * Writes a user's transfer-code fields as one partial update and reports the outcome through a
 * callback-based Flow that emits a single Result, either success with null or failure with the
 * thrown error.
 */
package com.ixrenix.xraxpro.database

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

fun updateUserTransferSecurityInfoFlow(
    repository: UserRepository,
    userId: String,
    isFirstTime: Boolean? = null,
    transferCode: String? = null,
    generatedAt: Long? = null,
    changeRequestedAt: Long? = null
): Flow<Result<Void?>> = callbackFlow {
    // Only non-null arguments become entries, so fields left out keep their stored values; passing
    // only transferCode, for example, yields the single key profile/transferCode.
    val updates = mutableMapOf<String, Any>()
    if (isFirstTime != null) {
        updates["profile/firstTimeTransfer"] = isFirstTime
    }
    if (transferCode != null) {
        updates["profile/transferCode"] = transferCode
    }
    if (generatedAt != null) {
        updates["profile/transferCodeGeneratedAt"] = generatedAt
    }
    if (changeRequestedAt != null) {
        updates["profile/transferCodeChangeRequestedAt"] = changeRequestedAt
    }

    // Keys are slash paths relative to users/<userId>, so the named profile children are written
    // without replacing the rest of profile.
    val task = repository.database.getReference("users/$userId").updateChildren(updates)
    task.addOnSuccessListener {
        trySend(Result.success(null))
    }.addOnFailureListener {
        trySend(Result.failure(it))
    }
    // After its one Result the flow stays open until the collector cancels; there is nothing to
    // release on close.
    awaitClose { }
}
