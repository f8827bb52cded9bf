/*
 * Callbacks a daily task row uses for start and verify clicks and for saving task state.
 */
package com.ixrenix.xraxpro.bottom_navigation.tasks_details.Adapters

import com.ixrenix.xraxpro.bottom_navigation.tasks_details.Modals.Task

interface OnDailyTaskItemClickListener {
    fun onStartButtonClicked(task: Task)
    fun onVerifyButtonClicked(task: Task)
    fun saveTaskState(taskId: String, state: Map<String, Any>)
}
