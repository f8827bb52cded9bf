/*
 * Implements TaskRepository by passing every call to FirebaseTaskDataSource, with two parallel
 * paths: one for fixed tasks and one for daily tasks. Starting a task writes a state map holding
 * the current time and a started marker. Verifying a task checks the entered code first, and only
 * after that succeeds does it mark the task complete for the user and return the task's reward.
 * Reads, plain state saves and the task list flows pass through unchanged.
 */
package com.ixrenix.xraxpro.bottom_navigation.tasks_details

import com.ixrenix.xraxpro.bottom_navigation.tasks_details.Modals.Task
import kotlinx.coroutines.flow.Flow

/**
 * Holds no state of its own, so every result comes from the injected data source.
 */
class TaskRepositoryImpl(
    private val firebaseTaskDataSource: FirebaseTaskDataSource
) : TaskRepository {
    
    override fun getFixedTasks(): Flow<List<Task>> {
        return firebaseTaskDataSource.getFixedTasks()
    }
    
    override fun getDailyTasks(): Flow<List<Task>> {
        return firebaseTaskDataSource.getDailyTasks()
    }
    
    /**
     * Records the start time as epoch milliseconds under startTime, with state set to started, in
     * the fixed-task state store.
     */
    override suspend fun startFixedTask(taskId: String, userId: String): Result<Unit> {
        val startTime = System.currentTimeMillis()
        val taskState = mapOf(
            "startTime" to startTime,
            "state" to "started"
        )
        return firebaseTaskDataSource.saveFixedUserTaskState(userId, taskId, taskState)
    }
    
    /**
     * Builds the same map as startFixedTask but writes it through saveUserTaskState, the daily
     * store that getUserTaskState reads.
     */
    override suspend fun startDailyTask(taskId: String, userId: String): Result<Unit> {
        val startTime = System.currentTimeMillis()
        val taskState = mapOf(
            "startTime" to startTime,
            "state" to "started"
        )
        return firebaseTaskDataSource.saveUserTaskState(userId, taskId, taskState)
    }
    
    override suspend fun verifyDailyTask(taskId: String, enteredCode: String, userId: String): Result<Int> {
        val verificationResult = firebaseTaskDataSource.verifyDailyTaskCode(taskId, enteredCode)
        
        return if (verificationResult.isSuccess) {
            // A successful verification may still carry a null task, and then the reward falls
            // back to 0.
            val task = verificationResult.getOrNull()
            // getOrThrow turns a failed completion update into an exception, which the catch
            // returns as a failure, so a task that is verified but not marked complete yields no
            // reward.
            try {
                // Mark task as completed for the user
                firebaseTaskDataSource.updateDailyTaskStatusToComplete(userId, taskId).getOrThrow()
                
                Result.success(task?.reward ?: 0)
            } catch (e: Throwable) {
                Result.failure(e)
            }
        } else {
            // Passes on the verification error, or a generic exception if none is attached.
            Result.failure(verificationResult.exceptionOrNull() ?: Exception("Code verification failed"))
        }
    }
    
    /**
     * Mirrors verifyDailyTask, using the fixed-task verification and completion calls instead.
     */
    override suspend fun verifyFixedTask(taskId: String, enteredCode: String, userId: String): Result<Int> {
        val verificationResult = firebaseTaskDataSource.verifyFixedTaskCode(taskId, enteredCode)
        
        return if (verificationResult.isSuccess) {
            val task = verificationResult.getOrNull()
            try {
                // Mark task as completed for the user
                firebaseTaskDataSource.updateFixedTaskStatusToComplete(userId, taskId).getOrThrow()
                
                Result.success(task?.reward ?: 0)
            } catch (e: Throwable) {
                Result.failure(e)
            }
        } else {
            Result.failure(verificationResult.exceptionOrNull() ?: Exception("Code verification failed"))
        }
    }
    
    override suspend fun getFixedTaskById(taskId: String): Result<Task> {
        return firebaseTaskDataSource.getFixedTask(taskId)
    }
    
    override suspend fun getDailyTaskById(taskId: String): Result<Task> {
        return firebaseTaskDataSource.getDailyTask(taskId)
    }
    
    /**
     * A successful Result may still hold a null map, which callers must handle.
     */
    override suspend fun getUserTaskState(userId: String, taskId: String): Result<Map<String, Any>?> {
        return firebaseTaskDataSource.getUserTaskState(userId, taskId)
    }
    override suspend fun getFixedUserTaskState(userId: String, taskId: String): Result<Map<String, Any>?> {
        return firebaseTaskDataSource.getFixedUserTaskState(userId, taskId)
    }
    
    override suspend fun saveUserTaskState(userId: String, taskId: String, state: Map<String, Any>): Result<Unit> {
        return firebaseTaskDataSource.saveUserTaskState(userId, taskId, state)
    }
    
    override suspend fun saveFixedUserTaskState(userId: String, taskId: String, state: Map<String, Any>): Result<Unit> {
        return firebaseTaskDataSource.saveFixedUserTaskState(userId, taskId, state)
    }
    
    /**
     * Get daily tasks with user completion state
     * @param userId Current user's ID
     * @return Flow of tasks list with user's completion state
     */
    override fun getDailyTasksWithState(userId: String): Flow<List<Task>> {
        return firebaseTaskDataSource.getDailyTasksWithState(userId)
    }
    
    /**
     * Get fixed tasks with user completion state
     * @param userId Current user's ID
     * @return Flow of tasks list with user's completion state
     */
    override fun getFixedTasksWithState(userId: String): Flow<List<Task>> {
        return firebaseTaskDataSource.getFixedTasksWithState(userId)
    }

}
