/*
 * Listens to a tasks node and, on every change, rebuilds Task objects with the same defaults as
 * the other parsers. It then chains a one-time read of the user's fixedTaskStates through
 * StateSnapshotListener, which does the actual emit into the shared channel.
 */
package com.ixrenix.xraxpro.bottom_navigation.tasks_details

import com.ixrenix.xraxpro.bottom_navigation.tasks_details.Modals.Task
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.channels.ProducerScope

class TasksWithStateListener(
    private val dataSource: FirebaseTaskDataSource,
    private val userId: String,
    private val scope: ProducerScope<List<Task>>
) : ValueEventListener {
    override fun onDataChange(snapshot: DataSnapshot) {
        // Convert tasks
        val tasks = snapshot.children.mapNotNull { taskSnapshot ->
            val data = taskSnapshot.getValue(TasksTypeIndicator()) ?: return@mapNotNull null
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
        }

        // Attach state listener
        val userTaskStatesRef = dataSource.usersRef.child(userId).child("fixedTaskStates")
        // Because this state read is single-value, a change to a user's state alone emits nothing
        // until the task list changes again; each task change starts a fresh read.
        userTaskStatesRef.addListenerForSingleValueEvent(StateSnapshotListener(tasks, scope))
    }

    override fun onCancelled(error: DatabaseError) {
        // Cancellation ends the flow here, and the chained state read closes it the same way.
        scope.close(error.toException())
    }
}
