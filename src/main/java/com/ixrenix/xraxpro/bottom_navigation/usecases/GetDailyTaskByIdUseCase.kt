/*
 * Fetches a single daily task by its id through the repository and returns the repository's Result
 * unchanged, suspending while it waits.
 */
package com.ixrenix.xraxpro.bottom_navigation.usecases

import com.ixrenix.xraxpro.bottom_navigation.tasks_details.Modals.Task
import com.ixrenix.xraxpro.bottom_navigation.tasks_details.TaskRepository

class GetDailyTaskByIdUseCase(private val taskRepository: TaskRepository) {
    suspend operator fun invoke(taskId: String): Result<Task?> {
        return taskRepository.getDailyTaskById(taskId)
    }
}
