/*
 * Exposes the repository's per-user task-state read as a cold flow that emits one value.
 */
package com.ixrenix.xraxpro.bottom_navigation.usecases

import com.ixrenix.xraxpro.bottom_navigation.tasks_details.TaskRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetUserTaskStateUseCase(private val taskRepository: TaskRepository) {
    operator fun invoke(userId: String, taskId: String): Flow<Result<Map<String, Any>?>> = flow {
        // The read runs again on each collection, and a success can carry a null map.
        emit(taskRepository.getUserTaskState(userId, taskId))
    }
}
