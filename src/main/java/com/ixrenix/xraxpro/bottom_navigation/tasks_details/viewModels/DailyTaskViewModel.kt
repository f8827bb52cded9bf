/*
 * Keeps the daily task list for the signed-in Firebase user and handles starting, verifying and
 * saving tasks. On creation it reads the user's uid and subscribes to a flow of tasks with their
 * states; each emission replaces the list and clears the loading flag. The start, verify and save
 * actions call a use case or data source, then patch the matching task's currentState in the local
 * list. One-shot events are LiveData values set and then reset to null at once; verification
 * outcomes stay set until the clear methods run. Each coroutine action returns early when no user
 * id is present.
 */
package com.ixrenix.xraxpro.bottom_navigation.tasks_details.viewModels

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixrenix.xraxpro.bottom_navigation.tasks_details.FirebaseTaskDataSource
import com.ixrenix.xraxpro.bottom_navigation.tasks_details.Modals.Task
import com.ixrenix.xraxpro.bottom_navigation.usecases.GetDailyTasksUseCase
import com.ixrenix.xraxpro.bottom_navigation.usecases.GetDailyTasksWithStateUseCase
import com.ixrenix.xraxpro.bottom_navigation.usecases.GetUserTaskStateUseCase
import com.ixrenix.xraxpro.bottom_navigation.usecases.SaveUserTaskStateUseCase
import com.ixrenix.xraxpro.bottom_navigation.usecases.StartDailyTaskUseCase
import com.ixrenix.xraxpro.bottom_navigation.usecases.VerifyDailyTaskUseCase
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class DailyTaskViewModel(
    private val getDailyTasksUseCase: GetDailyTasksUseCase,
    private val getDailyTasksWithStateUseCase: GetDailyTasksWithStateUseCase,
    private val startDailyTaskUseCase: StartDailyTaskUseCase,
    private val verifyDailyTaskUseCase: VerifyDailyTaskUseCase,
    private val getUserTaskStateUseCase: GetUserTaskStateUseCase,
    private val saveUserTaskStateUseCase: SaveUserTaskStateUseCase,
    private val firebaseTaskDataSource: FirebaseTaskDataSource
) : ViewModel() {

    /**
     * Written both by the loader flow and by local patches, so a later loader emission replaces
     * any patch made here.
     */
    private val _dailyTasks = MutableStateFlow<List<Task>>(emptyList())
    val dailyTasks: StateFlow<List<Task>> = _dailyTasks

    private val _taskStartEvent = MutableLiveData<String?>()
    val taskStartEvent: LiveData<String?> = _taskStartEvent

    /**
     * Starts true and turns false only on the loader's first emission, so it stays true if no user
     * is signed in or the flow never emits.
     */
    private val _isLoading = MutableStateFlow(true)
    val isLoading: StateFlow<Boolean> = _isLoading

    private val _verificationResult = MutableLiveData<Result<Int>?>()
    val verificationResult: LiveData<Result<Int>?> = _verificationResult

    private val _verificationError = MutableLiveData<String?>()
    val verificationError: LiveData<String?> = _verificationError

    private val _showCodeInputDialog = MutableLiveData<Task?>()
    val showCodeInputDialog: LiveData<Task?> = _showCodeInputDialog

    private val _userId = MutableLiveData<String>()
    val userId: LiveData<String> = _userId

    private val _taskStates = MutableStateFlow<Map<String, Map<String, Any>>>(emptyMap())
    val taskStates: StateFlow<Map<String, Map<String, Any>>> = _taskStates

    val auth: FirebaseAuth = FirebaseAuth.getInstance()

    init {
        val currentUser = auth.currentUser
        // With no signed-in user this stores null, and every coroutine action that reads it then
        // exits without doing anything.
        _userId.value = currentUser?.uid
        // Must come after the uid is stored, because the loader reads _userId.value when it
        // starts.
        loadDailyTasksWithState()
    }

    private fun loadDailyTasksWithState() {
        viewModelScope.launch {
            val currentUserId = _userId.value ?: return@launch
            // collectLatest keeps this coroutine running for the ViewModel's lifetime, and each
            // new list cancels handling of the previous one.
            getDailyTasksWithStateUseCase(currentUserId).collectLatest { tasksWithState ->
                _dailyTasks.value = tasksWithState
                _isLoading.value = false
                Log.d("DailyTaskViewModel", "Daily Tasks Fetched with State: ${tasksWithState.size}")
            }
        }
    }

    fun onStartTaskClicked(task: Task) {
        viewModelScope.launch {
            val currentUserId = _userId.value ?: return@launch
            startDailyTaskUseCase(task.id, currentUserId)
            _dailyTasks.value = _dailyTasks.value.map { t ->
                if (t.id == task.id) {
                    // Replaces the whole currentState map, so any keys saved earlier through
                    // saveTaskState are dropped.
                    t.copy(currentState = mapOf("startTime" to System.currentTimeMillis(), "state" to "started"))
                } else {
                    t
                }
            }
            // Emit the id once, then reset so the event is not replayed
            _taskStartEvent.value = task.id
            _taskStartEvent.value = null
        }
    }

    fun onVerifyTaskClicked(task: Task) {
        // Same set-then-null pattern as the start event, so observers must ignore the null that
        // follows.
        _showCodeInputDialog.value = task
        _showCodeInputDialog.value = null
    }

    fun verifyCode(taskId: String, enteredCode: String) {
        viewModelScope.launch {
            val currentUserId = _userId.value ?: return@launch
            val verificationResult: Result<Int> =
                verifyDailyTaskUseCase(taskId = taskId, enteredCode = enteredCode, userId = currentUserId)
            if (verificationResult.isSuccess) {
                val rewardAmount = verificationResult.getOrNull()
                // A missing reward counts as 0.0, and a reward of 25 is credited as 25.0.
                val taskReward = rewardAmount?.toDouble() ?: 0.0

                // Success is published before the reward is credited, so the UI sees success even
                // if a later step fails; those failures arrive through _verificationError.
                _verificationResult.value = Result.success(taskReward.toInt())

                // The status update runs once per emission of this flow and only after a
                // successful credit, so the reward is always credited before the task is marked
                // complete.
                firebaseTaskDataSource.addTaskRewardToBalance(currentUserId, taskReward).collectLatest { rewardIncrementResult ->
                    if (rewardIncrementResult.isSuccess) {
                        Log.d("DailyTaskViewModel", "Task reward added successfully: $taskReward")
                        val updateStatusResult = firebaseTaskDataSource.updateDailyTaskStatusToComplete(currentUserId, taskId)
                        if(updateStatusResult.isSuccess) {
                            Log.d("DailyTaskViewModel", "Task status updated to complete for: $taskId")
                            _dailyTasks.value = _dailyTasks.value.map { t ->
                                if (t.id == taskId) {
                                    // The new state map holds only the completed state, so the
                                    // startTime set when the task was started is dropped.
                                    t.copy(currentState = mapOf("state" to "completed"))
                                } else {
                                    t
                                }
                            }
                        } else {
                            Log.e("DailyTaskViewModel", "Error updating task status: ${updateStatusResult.exceptionOrNull()?.message}")
                            _verificationError.value =
                                "Verification successful, reward added, but failed to update task status."
                        }

                    } else {
                        Log.e("DailyTaskViewModel", "Error adding task reward: ${rewardIncrementResult.exceptionOrNull()?.message}")
                        _verificationError.value = "Verification successful, but failed to add reward."
                    }
                }

            } else {
                // Clears any earlier success so observers see only the error for this attempt.
                _verificationResult.value = null
                val errorMessage = verificationResult.exceptionOrNull()?.message
                // Falls back to a generic message when the failure has no exception message.
                _verificationError.value = errorMessage ?:"Incorrect code or verification failed."
            }
        }
    }
    fun saveTaskState(taskId: String, state: Map<String, Any>) {
        viewModelScope.launch {
            val currentUserId = _userId.value ?: return@launch
            saveUserTaskStateUseCase(currentUserId, taskId, state).collectLatest { result ->
                if (result.isSuccess) {
                    Log.d("DailyTaskViewModel", "Task state saved successfully for $taskId: $state")
                    _dailyTasks.value = _dailyTasks.value.map { task ->
                        if (task.id == taskId) {
                            // New keys override existing ones. For example, {state=started} plus
                            // {progress=3} gives both entries, and a null currentState becomes the
                            // new map on its own.
                            task.copy(currentState = task.currentState?.plus(state) ?: state)
                        } else {
                            task
                        }
                    }
                } else {
                    Log.e("DailyTaskViewModel", "Error saving task state for $taskId: ${result.exceptionOrNull()?.message}")
                }
            }
        }
    }


    fun clearVerificationResult() {
        // Lets the screen consume the result once so it is not shown again when the observer
        // attaches again.
        _verificationResult.value = null
    }

    fun clearVerificationError() {
        // Clears the error after it is shown so the same message does not appear again.
        _verificationError.value = null
    }
  }
