/*
 * This is the second step of the daily task load. It keys every state child by its id, copies each
 * captured task with its matching state, and sends the list once.
 */
package com.ixrenix.xraxpro.bottom_navigation.tasks_details

import com.ixrenix.xraxpro.bottom_navigation.tasks_details.Modals.Task
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.channels.ProducerScope

// Reads the user's daily task states and attaches each one to its task
class DailyTaskStatesListener(
    private val tasks: List<Task>, // Captured tasks from the first query
    private val scope: ProducerScope<List<Task>>
) : ValueEventListener {
    override fun onDataChange(stateSnapshot: DataSnapshot) {
        // A child whose value is not a map gets an empty map, so that task still receives a
        // non-null state.
        val states = stateSnapshot.children.associate {
            it.key!! to (it.value as? Map<*, *> ?: emptyMap<Any?, Any?>())
        }
        val tasksWithState = tasks.map { task ->
            task.copy(currentState = states[task.id] as? Map<String, Any>)
        }
        scope.trySend(tasksWithState)
    }
    override fun onCancelled(error: DatabaseError) {
        scope.close(error.toException())
    }
}
