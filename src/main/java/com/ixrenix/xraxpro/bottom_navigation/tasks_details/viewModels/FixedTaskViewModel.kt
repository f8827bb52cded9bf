/*
 * Backs the fixed-task screen for the signed-in user. It loads tasks with per-user state into a
 * StateFlow, and starting, verifying and saving each patch that list locally. One-shot events go
 * to the UI through LiveData. The user id is read once at construction, and every action does
 * nothing if it is null. A code check runs in order: the use case verifies the code, the reward is
 * added to the balance, then the task is marked complete, and each step runs only if the one
 * before succeeded.
 */
package com.ixrenix.xraxpro.bottom_navigation.tasks_details.viewModels

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixrenix.xraxpro.bottom_navigation.tasks_details.FirebaseTaskDataSource
import com.ixrenix.xraxpro.bottom_navigation.tasks_details.Modals.Task
import com.ixrenix.xraxpro.bottom_navigation.usecases.GetFixedTasksUseCase
import com.ixrenix.xraxpro.bottom_navigation.usecases.GetFixedTasksWithStateUseCase
import com.ixrenix.xraxpro.bottom_navigation.usecases.GetFixedUserTaskStateUseCase
import com.ixrenix.xraxpro.bottom_navigation.usecases.SaveFixedUserTaskStateUseCase
import com.ixrenix.xraxpro.bottom_navigation.usecases.StartFixedTaskUseCase
import com.ixrenix.xraxpro.bottom_navigation.usecases.VerifyFixedTaskUseCase
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class FixedTaskViewModel(
    private val getFixedTasksUseCase: GetFixedTasksUseCase,
    private val getFixedTasksWithStateUseCase: GetFixedTasksWithStateUseCase,
    private val startFixedTaskUseCase: StartFixedTaskUseCase,
    private val verifyFixedTaskUseCase: VerifyFixedTaskUseCase,
    private val getFixedUserTaskStateUseCase: GetFixedUserTaskStateUseCase,
    private val saveFixedUserTaskStateUseCase: SaveFixedUserTaskStateUseCase,
    private val firebaseTaskDataSource: FirebaseTaskDataSource
) : ViewModel() {

    /**
     * Each action replaces this list with a mapped copy, matching tasks by id, so collectors of
     * fixedTasks get a new value without editing the old one.
     */
    private val _fixedTasks = MutableStateFlow<List<Task>>(emptyList())
    val fixedTasks: StateFlow<List<Task>> = _fixedTasks
    private val _taskStartEvent = MutableLiveData<String>()
    val taskStartEvent: LiveData<String> = _taskStartEvent
    /**
     * Holds the reward as an Int on success; null is used to clear it after a failed check or when
     * the UI calls clearVerificationResult.
     */
    private val _verificationResult = MutableLiveData<Result<Int>>()
    val verificationResult: LiveData<Result<Int>> = _verificationResult
    private val _verificationError = MutableLiveData<String>()
    val verificationError: LiveData<String> = _verificationError
    private val _showCodeInputDialog = MutableLiveData<Task>()
    val showCodeInputDialog: LiveData<Task> = _showCodeInputDialog
    private val _userId = MutableLiveData<String?>()
    val userId: LiveData<String?> = _userId

    // **STATEFLOW لبيانات حالة المهام الثابتة**
    private val _taskStates = MutableStateFlow<Map<String, Map<String, Any?>>>(emptyMap())
    val taskStates: StateFlow<Map<String, Map<String, Any?>>> = _taskStates

    // **STATEFLOW لحالة التحميل**
    private val _isLoading = MutableStateFlow<Boolean>(true) // Start with loading true
    /**
     * Turns false only when the tasks flow first emits; if there is no signed-in user at
     * construction, it stays true.
     */
    val isLoading: StateFlow<Boolean> = _isLoading

    val auth = FirebaseAuth.getInstance()

    init {
        // Read once here, so a sign-in after this point is not seen by any action in this view
        // model.
        _userId.value = auth.currentUser?.uid
        // **تحميل المهام الثابتة مباشرة عند التهيئة**
        loadFixedTasksWithState()
    }

    /**
     * collectLatest keeps collecting for the life of viewModelScope. Each emission replaces the
     * whole list, overwriting any local patch made by start, verify or save.
     */
    private fun loadFixedTasksWithState() {
        viewModelScope.launch {
            val uid = _userId.value
            if (uid != null) {
                getFixedTasksWithStateUseCase(uid)
                    .collectLatest { tasksWithState ->
                        _fixedTasks.value = tasksWithState
                        _isLoading.value = false
                        Log.d("FixedTaskViewModel", "Fixed Tasks Fetched with State: ${tasksWithState.size}")
                    }
            }
        }
    }

    // **وظيفة بدء المهمة الثابتة**
    fun onStartTaskClicked(task: Task) {
        viewModelScope.launch {
            val uid = _userId.value
            if (uid != null) {
                startFixedTaskUseCase(task.id, uid)
                // تحديث حالة المهمة محليًا في القائمة
                _fixedTasks.value = _fixedTasks.value.map {
                    // Replaces the task's whole currentState, for example with {"startTime": now,
                    // "state": "started"}, so any earlier keys are dropped.
                    if (it.id == task.id) it.copy(currentState = mapOf("startTime" to System.currentTimeMillis(), "state" to "started")) else it
                }
                // Set then reset to null: active observers get the id at once, and a later
                // observer receives only null, so the start event is not replayed. Observers must
                // ignore null.
                _taskStartEvent.value = task.id
                _taskStartEvent.value = null
            }
        }
    }



    // **WORKFLOW الصحيح لوظيفة التحقق من المهمة الثابتة**
    fun onVerifyTaskClicked(task: Task) {
        // عرض واجهة إدخال الكود
        _showCodeInputDialog.value = task
        // Same set-then-null pattern as taskStartEvent, so the code dialog opens once per click
        // and not again when an observer re-subscribes.
        _showCodeInputDialog.value = null
    }

    fun verifyCode(taskId: String, enteredCode: String) {
        viewModelScope.launch {
            val uid = _userId.value
            if (uid != null) {
                // 1. محاولة التحقق من الكود من خلال UseCase
                val verificationResult = verifyFixedTaskUseCase(taskId, enteredCode, uid)

                // The success result is posted before the reward is written, so the UI can show
                // success even if the reward or status step later fails; those failures appear in
                // verificationError instead.
                if (verificationResult.isSuccess) {
                    // A successful Result such as 50 becomes 50.0 for the balance update. The 0.0
                    // fallback applies only if the value is null.
                    val reward = verificationResult.getOrNull()?.toDouble() ?: 0.0 // قم بتحويل Int إلى Double

                    // تحديث الواجهة بنتيجة التحقق
                    _verificationResult.value = Result.success(reward.toInt())

                    // 2. إذا نجح التحقق، قم بإضافة المكافأة إلى رصيد المستخدم
                    firebaseTaskDataSource.addTaskRewardToBalance(uid, reward)
                        .collectLatest { rewardResult ->
                            if (rewardResult.isSuccess) {
                                // The status update runs only after the reward flow reports
                                // success, so a task is never marked complete here without its
                                // reward having been added.
                                Log.d("FixedTaskViewModel", "Task reward added successfully: $reward")

                                // 3. بعد إضافة المكافأة، قم بتحديث حالة المهمة إلى "مكتملة"
                                val updateStatusResult = firebaseTaskDataSource.updateFixedTaskStatusToComplete(uid, taskId)

                                if (updateStatusResult.isSuccess) {
                                    Log.d("FixedTaskViewModel", "Task status updated to complete for: $taskId")

                                    // تحديث currentState محليًا لإظهار الإكمال فورًا في الواجهة
                                    _fixedTasks.value = _fixedTasks.value.map {
                                        // Leaves currentState holding only {"state": "completed"},
                                        // which drops the startTime set when the task was started.
                                        if (it.id == taskId) it.copy(currentState = mapOf("state" to "completed")) else it
                                    }

                                } else {
                                    // The reward is already added at this point, so the message
                                    // tells the user the balance changed even though the status
                                    // update failed.
                                    Log.e("FixedTaskViewModel", "Error updating task status: ${updateStatusResult.exceptionOrNull()?.message}")
                                    // إظهار رسالة خطأ للمستخدم إذا فشل تحديث الحالة
                                    _verificationError.value = "Verification successful, reward added, but failed to update task status."
                                }

                            } else {
                                Log.e("FixedTaskViewModel", "Error adding task reward: ${rewardResult.exceptionOrNull()?.message}")
                                // إظهار رسالة خطأ للمستخدم إذا فشلت إضافة المكافأة
                                _verificationError.value = "Verification successful, but failed to add reward."
                            }
                        }
                } else {
                    // 5. إذا فشل التحقق من الكود
                    _verificationResult.value = null
                    // Used when the failure carries no exception message.
                    _verificationError.value = verificationResult.exceptionOrNull()?.message ?: "Incorrect code or verification failed."
                }
            }
        }
    }

    // **وظيفة لحفظ حالة المهمة الثابتة**
    fun saveTaskState(taskId: String, state: Map<String, Any>) {
        viewModelScope.launch {
            val uid = _userId.value
            if (uid != null) {
                // The local list changes only after the save flow reports success, so a failed
                // save leaves the UI showing the previous state.
                saveFixedUserTaskStateUseCase(uid, taskId, state)
                    .collectLatest { result ->
                        if (result.isSuccess) {
                            Log.d("FixedTaskViewModel", "Task state saved successfully for $taskId: $state")
                            // تحديث حالة المهمة محليًا في القائمة بعد الحفظ الناجح
                            _fixedTasks.value = _fixedTasks.value.map {
                                // Merges with Map.plus, where keys from state win. For example,
                                // {"state": "started", "startTime": 1} plus {"state": "paused"}
                                // gives {"state": "paused", "startTime": 1}. A null currentState
                                // becomes state itself.
                                if (it.id == taskId) it.copy(currentState = it.currentState?.plus(state) ?: state) else it
                            }

                        } else {
                            // A failed save is only logged; nothing is sent to the UI.
                            Log.e("FixedTaskViewModel", "Error saving task state for $taskId: ${result.exceptionOrNull()?.message}")

                        }
                    }
            }
        }
    }


    // **وظيفة لمسح نتيجة التحقق**
    fun clearVerificationResult() {
        // Lets the UI consume a result once, so a re-attached observer does not show it again.
        _verificationResult.value = null
    }

    // **وظيفة لمسح رسالة خطأ التحقق**
    fun clearVerificationError() {
        // Same one-shot clearing as clearVerificationResult, for the error message.
        _verificationError.value = null
    }
}
