/*
 * Callbacks for a task row's start and verify taps and for saving a task's state by its id.
 */
package com.ixrenix.xraxpro.bottom_navigation.tasks_details.Adapters

import com.ixrenix.xraxpro.bottom_navigation.tasks_details.Modals.Task

interface OnFixedTaskItemClickListener {
    fun onStartButtonClicked(task: Task)
    fun onVerifyButtonClicked(task: Task)
    fun saveTaskState(taskId: String, state: Map<String, Any>)
}
