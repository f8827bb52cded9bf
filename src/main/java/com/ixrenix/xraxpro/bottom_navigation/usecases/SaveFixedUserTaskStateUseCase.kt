/*
 * Saves a fixed task's state map for one user through the repository, as a cold flow that emits
 * one result.
 */
package com.ixrenix.xraxpro.bottom_navigation.usecases

import com.ixrenix.xraxpro.bottom_navigation.tasks_details.TaskRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class SaveFixedUserTaskStateUseCase(private val taskRepository: TaskRepository) {
    operator fun invoke(userId: String, taskId: String, state: Map<String, Any>): Flow<Result<Unit>> = flow {
        // Nothing is written until a collector subscribes.
        emit(taskRepository.saveFixedUserTaskState(userId, taskId, state))
    }
}
