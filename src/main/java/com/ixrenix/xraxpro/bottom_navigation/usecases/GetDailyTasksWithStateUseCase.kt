/*
 * Passes a user id to the repository and returns its Flow of daily task lists combined with that
 * user's state, without suspending.
 */
package com.ixrenix.xraxpro.bottom_navigation.usecases

import com.ixrenix.xraxpro.bottom_navigation.tasks_details.Modals.Task
import com.ixrenix.xraxpro.bottom_navigation.tasks_details.TaskRepository

import kotlinx.coroutines.flow.Flow

class GetDailyTasksWithStateUseCase(private val taskRepository: TaskRepository) {
    operator fun invoke(userId: String): Flow<List<Task>> = taskRepository.getDailyTasksWithState(userId)
}
