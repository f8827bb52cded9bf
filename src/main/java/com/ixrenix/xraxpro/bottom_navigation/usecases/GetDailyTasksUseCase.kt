/*
 * Exposes the repository's daily task list as a Flow; invoke does not suspend, and values arrive
 * only when a caller collects the Flow.
 */
package com.ixrenix.xraxpro.bottom_navigation.usecases

import com.ixrenix.xraxpro.bottom_navigation.tasks_details.Modals.Task
import com.ixrenix.xraxpro.bottom_navigation.tasks_details.TaskRepository

import kotlinx.coroutines.flow.Flow

class GetDailyTasksUseCase(private val taskRepository: TaskRepository) {
    operator fun invoke(): Flow<List<Task>> = taskRepository.getDailyTasks()
}
