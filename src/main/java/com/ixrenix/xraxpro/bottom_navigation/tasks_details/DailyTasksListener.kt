/*
 * Turns one snapshot of daily task templates into Task objects and sends the list once on the
 * channel, with no per-user state attached. A cancelled read closes the channel, using the error's
 * exception.
 */
package com.ixrenix.xraxpro.bottom_navigation.tasks_details

import com.ixrenix.xraxpro.bottom_navigation.tasks_details.Modals.Task
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.channels.ProducerScope

class DailyTasksListener(
    private val scope: ProducerScope<List<Task>>
) : ValueEventListener {
    override fun onDataChange(snapshot: DataSnapshot) {
        val list = mutableListOf<Task>()
        for (childSnapshot in snapshot.children) {
            // A child that can't be read as a map comes back null and is skipped, so one bad child
            // doesn't drop the whole list.
            val rawData = childSnapshot.getValue(DailyTasksTypeIndicator())
            // The database returns numbers as Long, so reward and timer are cast from Long and
            // then narrowed to Int. A missing reward becomes 0, a missing type becomes daily and a
            // missing title becomes empty.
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
            task?.let { list.add(it) }
        }
        scope.trySend(list)
    }

    override fun onCancelled(error: DatabaseError) {
        scope.close(error.toException())
    }
}
