/*
 * Saves a user's task-state map through the repository as a one-item cold flow, apart from the
 * fixed-task save.
 */
package com.ixrenix.xraxpro.bottom_navigation.usecases

import com.ixrenix.xraxpro.bottom_navigation.tasks_details.TaskRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class SaveUserTaskStateUseCase(private val taskRepository: TaskRepository) {
    operator fun invoke(userId: String, taskId: String, state: Map<String, Any>): Flow<Result<Unit>> = flow {
        // Each collection repeats the write.
        emit(taskRepository.saveUserTaskState(userId, taskId, state))
    }
}
