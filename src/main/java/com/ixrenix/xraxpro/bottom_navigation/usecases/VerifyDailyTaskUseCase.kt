/*
 * Checks a user's entered code for a daily task by delegating to the repository, returning its
 * integer result unchanged.
 */
package com.ixrenix.xraxpro.bottom_navigation.usecases

import com.ixrenix.xraxpro.bottom_navigation.tasks_details.TaskRepository

class VerifyDailyTaskUseCase(private val taskRepository: TaskRepository) {
    /**
     * The meaning of the returned Int is set by the repository.
     */
    suspend operator fun invoke(taskId: String, enteredCode: String, userId: String): Result<Int> {
        return taskRepository.verifyDailyTask(taskId, enteredCode, userId)
    }
}
