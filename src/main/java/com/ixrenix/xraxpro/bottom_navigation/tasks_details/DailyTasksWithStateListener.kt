/*
 * Loads the daily task templates and then the given user's task states, in two chained reads. This
 * listener only parses the template snapshot into Task objects and hands the list to
 * DailyTaskStatesListener. That listener joins in the states and sends to the shared channel, so
 * nothing reaches the channel until the second read returns.
 */
package com.ixrenix.xraxpro.bottom_navigation.tasks_details

import com.ixrenix.xraxpro.bottom_navigation.tasks_details.Modals.Task
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.channels.ProducerScope

class DailyTasksWithStateListener(
    private val dataSource: FirebaseTaskDataSource,
    private val userId: String,
    private val scope: ProducerScope<List<Task>>
) : ValueEventListener {
    override fun onDataChange(snapshot: DataSnapshot) {
        // Build tasks from the daily task templates
        val tasks = mutableListOf<Task>()
        for (childSnapshot in snapshot.children) {
            val rawData = childSnapshot.getValue(DailyTasksWithStateTypeIndicator())
            val task = rawData?.let { data ->
                Task(
                    id = childSnapshot.key!!,
                    taskType = data["taskType"] as? String ?: "daily",
                    title = data["title"] as? String ?: "",
                    description = data["description"] as? String,
                    iconUrl = data["iconUrl"] as? String,
                    reward = (data["reward"] as? Long)?.toInt() ?: 0,
                    link = data["link"] as? String,
                    timerDurationSeconds = (data["timerDurationSeconds"] as? Long)?.toInt(),
                    verificationCode = data["verificationCode"] as? String
                )
            }
            task?.let { tasks.add(it) }
        }

        // Fetch the user's daily task states
        val userTaskStatesRef = dataSource.usersRef.child(userId).child("dailyTaskStates")
        // This is a single-value read, so each run of onDataChange starts its own fetch of the
        // states and sends its own joined list. A cancelled states read closes the same channel.
        userTaskStatesRef.addListenerForSingleValueEvent(
            DailyTaskStatesListener(tasks, scope)
        )
    }

    override fun onCancelled(error: DatabaseError) {
        scope.close(error.toException())
    }
}
