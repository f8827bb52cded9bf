/*
 * Suspends on the repository to start a fixed task and returns its result unchanged.
 */
package com.ixrenix.xraxpro.bottom_navigation.usecases

import com.ixrenix.xraxpro.bottom_navigation.tasks_details.TaskRepository

class StartFixedTaskUseCase(private val taskRepository: TaskRepository) {
    /**
     * Takes the task id before the user id, unlike the flow-based use cases.
     */
    suspend operator fun invoke(taskId: String, userId: String): Result<Unit> {
        return taskRepository.startFixedTask(taskId, userId)
    }
}
