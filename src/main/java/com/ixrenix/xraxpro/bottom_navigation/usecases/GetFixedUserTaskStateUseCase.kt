/*
 * Suspends on the repository to read one user's state for one fixed task, returned as a nullable
 * key-value map inside the repository's Result.
 */
package com.ixrenix.xraxpro.bottom_navigation.usecases

import com.ixrenix.xraxpro.bottom_navigation.tasks_details.TaskRepository

class GetFixedUserTaskStateUseCase(private val taskRepository: TaskRepository) {
    suspend operator fun invoke(userId: String, taskId: String): Result<Map<String, Any>?> {
        return taskRepository.getFixedUserTaskState(userId, taskId)
    }
}
