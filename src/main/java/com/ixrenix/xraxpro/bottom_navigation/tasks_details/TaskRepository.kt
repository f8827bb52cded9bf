/*
 * Declares start, verify, state read and save, and lookup operations for fixed and daily tasks as
 * suspend calls wrapped in Result, so failures can come back as values, plus Flow streams of task
 * lists. The WithState streams attach one user's saved state to each task, and verification takes
 * the code the user entered and yields an Int on success.
 */
package com.ixrenix.xraxpro.bottom_navigation.tasks_details

import com.ixrenix.xraxpro.bottom_navigation.tasks_details.Modals.Task
import kotlinx.coroutines.flow.Flow

interface TaskRepository {
    suspend fun startFixedTask(taskId: String, userId: String): Result<Unit>
    suspend fun verifyFixedTask(
        taskId: String,
        enteredCode: String,
        userId: String
    ): Result<Int>

    suspend fun saveFixedUserTaskState(
        userId: String,
        taskId: String,
        state: Map<String, Any>
    ): Result<Unit>

    suspend fun saveUserTaskState(userId: String, taskId: String, state: Map<String, Any>): Result<Unit>

    suspend fun getFixedUserTaskState(userId: String, taskId: String): Result<Map<String, Any>?>

    suspend fun getUserTaskState(userId: String, taskId: String): Result<Map<String, Any>?>

    suspend fun getFixedTaskById(taskId: String): Result<Task>

    suspend fun startDailyTask(taskId: String, userId: String): Result<Unit>

    suspend fun verifyDailyTask(
        taskId: String,
        enteredCode: String,
        userId: String
    ): Result<Int>

    suspend fun getDailyTaskById(taskId: String): Result<Task>

    fun getDailyTasks(): Flow<List<Task>>

    fun getFixedTasks(): Flow<List<Task>>

    fun getFixedTasksWithState(userId: String): Flow<List<Task>>

    fun getDailyTasksWithState(userId: String): Flow<List<Task>>
}
