/*
 * Merges a one-time read of per-user task state into an already parsed task list, matching by task
 * id, then emits the merged list or closes the channel on cancellation.
 */
package com.ixrenix.xraxpro.bottom_navigation.tasks_details

import com.ixrenix.xraxpro.bottom_navigation.tasks_details.Modals.Task
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.channels.ProducerScope

class StateSnapshotListener(
    private val tasks: List<Task>,
    private val scope: ProducerScope<List<Task>>
) : ValueEventListener {
    override fun onDataChange(stateSnapshot: DataSnapshot) {
        // A child whose value is not a map becomes an empty map, and a task with no matching child
        // keeps currentState null: with tasks a and b and only a stored, b gets null.
        val stateMap = stateSnapshot.children.associate { child ->
            child.key!! to (child.value as? Map<String, Any> ?: emptyMap())
        }

        val tasksWithState = tasks.map { task ->
            task.copy(currentState = stateMap[task.id])
        }
        scope.trySend(tasksWithState)
    }

    override fun onCancelled(error: DatabaseError) {
        scope.close(error.toException())
    }
}
