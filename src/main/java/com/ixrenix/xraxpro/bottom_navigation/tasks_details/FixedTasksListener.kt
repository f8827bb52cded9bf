/*
 * Turns each Realtime Database change under a tasks node into a list of Task objects and pushes
 * that list into a producer channel, closing the channel when the listener is cancelled.
 */
package com.ixrenix.xraxpro.bottom_navigation.tasks_details

import com.ixrenix.xraxpro.bottom_navigation.tasks_details.Modals.Task
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.GenericTypeIndicator
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.channels.ProducerScope

class FixedTasksListener(
    private val scope: ProducerScope<List<Task>>
) : ValueEventListener {
    override fun onDataChange(snapshot: DataSnapshot) {
        // Children whose value cannot be read as a map are skipped, and missing or mistyped fields
        // fall back to defaults rather than failing the whole list.
        val tasks = snapshot.children.mapNotNull { taskSnapshot ->
            val data = taskSnapshot.getValue(object : GenericTypeIndicator<Map<String, Any>>() {})
                ?: return@mapNotNull null
            // Whole numbers come back from Firebase as Long, so a stored reward of 150 gives 150,
            // while 1.5 or "150" fails the cast and gives 0; a missing taskType becomes "fixed".
            Task(
                id = taskSnapshot.key!!,
                taskType = data["taskType"] as? String ?: "fixed",
                title = data["title"] as? String ?: "",
                description = data["description"] as? String,
                iconUrl = data["iconUrl"] as? String,
                reward = (data["reward"] as? Long)?.toInt() ?: 0,
                link = data["link"] as? String,
                timerDurationSeconds = (data["timerDurationSeconds"] as? Long)?.toInt(),
                verificationCode = data["verificationCode"] as? String
            )
        }.also {
            scope.trySend(it)
        }
    }

    override fun onCancelled(error: DatabaseError) {
        scope.close(error.toException()) // Close the flow on error
    }
}
