/*
 * Reads task definitions from the Firebase Realtime Database config nodes for fixed and daily
 * tasks, and reads and writes each user's per-task state under users/<userId>. The listening
 * methods wrap ValueEventListeners in callbackFlow, so every database change emits a new list and
 * cancelling the collector removes the listeners. One-shot reads and writes suspend on the
 * Firebase task with await and turn any exception into a failed Result, so callers only inspect
 * the Result. A task's id always comes from its snapshot key, not from a stored field. Reward
 * crediting runs two separate transactions and emits once, after both finish or either one fails.
 */
package com.ixrenix.xraxpro.bottom_navigation.tasks_details

import com.ixrenix.xraxpro.bottom_navigation.tasks_details.Modals.Task
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.GenericTypeIndicator
import com.google.firebase.database.MutableData
import com.google.firebase.database.Transaction
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.tasks.await

class FirebaseTaskDataSource {
    private val database = FirebaseDatabase.getInstance()
    private val fixedTasksRef = database.getReference("appConfig/tasks/fixed")
    private val dailyTasksRef = database.getReference("appConfig/tasks/daily")
    /**
     * Root of all per-user data. The state methods build users/<userId>/dailyTaskStates/<taskId>
     * or fixedTaskStates/<taskId> from it.
     */
    internal val usersRef = database.getReference("users")

    fun getFixedTasks(): Flow<List<Task>> = callbackFlow {
        val listener = fixedTasksRef.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // mapNotNull drops children that deserialize to null. The id is overwritten with
                // the child key, so each task is identified by its node name.
                val tasks = snapshot.children.mapNotNull { it.getValue(Task::class.java)?.copy(id = it.key ?: "") }
                // trySend does not suspend inside the callback, and its result is not checked.
                trySend(tasks)
            }
            // A cancelled listener, for example when read access is denied, ends the flow with
            // that error as an exception.
            override fun onCancelled(error: DatabaseError) { close(error.toException()) }
        })
        // Keeps the producer alive until the collector cancels, then detaches the listener so it
        // stops firing.
        awaitClose { fixedTasksRef.removeEventListener(listener) }
    }

    /**
     * Same as getFixedTasks but for the daily node.
     */
    fun getDailyTasks(): Flow<List<Task>> = callbackFlow {
        val listener = dailyTasksRef.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val tasks = snapshot.children.mapNotNull { it.getValue(Task::class.java)?.copy(id = it.key ?: "") }
                trySend(tasks)
            }
            override fun onCancelled(error: DatabaseError) { close(error.toException()) }
        })
        awaitClose { dailyTasksRef.removeEventListener(listener) }
    }

    suspend fun verifyDailyTaskCode(taskId: String, enteredCode: String): Result<Task> {
        return try {
            val snapshot = dailyTasksRef.child(taskId).get().await()
            // getValue returns null when no node exists at taskId, which leads to the "Task data
            // not found" failure below.
            val task = snapshot.getValue(Task::class.java)?.copy(id = snapshot.key!!)
            if (task != null) {
                // The match ignores case, so a stored "AbC" accepts "abc". A task with no
                // verificationCode never matches, because null?.equals gives null, which is not
                // true.
                if (task.verificationCode?.equals(enteredCode, ignoreCase = true) == true) {
                    Result.success(task)
                } else {
                    Result.failure(Exception("Incorrect Code"))
                }
            } else {
                Result.failure(Exception("Task data not found"))
            }
        } catch (e: Exception) {
            // Network and deserialization errors are returned as failures rather than thrown.
            Result.failure(e)
        }
    }

    /**
     * Same check as verifyDailyTaskCode but reads from the fixed node.
     */
    suspend fun verifyFixedTaskCode(taskId: String, enteredCode: String): Result<Task> {
        return try {
            val snapshot = fixedTasksRef.child(taskId).get().await()
            val task = snapshot.getValue(Task::class.java)?.copy(id = snapshot.key!!)
            if (task != null) {
                if (task.verificationCode?.equals(enteredCode, ignoreCase = true) == true) {
                    Result.success(task)
                } else {
                    Result.failure(Exception("Incorrect Code"))
                }
            } else {
                Result.failure(Exception("Task data not found"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Splits the reward 10/90 between the transferable balance and the locked balance. For a
     * reward of 50.0, balance rises by 5.0 and lockedBalance by 45.0, subject to floating-point
     * rounding.
     */
    fun addTaskRewardToBalance(userId: String, reward: Double): Flow<Result<Boolean>> = callbackFlow {
        val userMiningRef = database.getReference("users/$userId/mining")

        // 1. Define the split percentages
        val transferablePercentage = 0.10 // 10%
        val lockedPercentage = 0.90       // 90%

        // 2. Calculate the amounts
        val transferableReward = reward * transferablePercentage
        val lockedReward = reward * lockedPercentage

        // Both transaction callbacks read and set these flags. They are how the flow knows when
        // both writes have finished.
        var balanceUpdated = false
        var lockedBalanceUpdated = false
        var transactionError: DatabaseError? = null

        // Helper to check if all transactions are complete
        fun checkCompletion() {
            // The flow emits success only once both flags are true, whichever transaction finishes
            // first, and then closes.
            if (balanceUpdated && lockedBalanceUpdated) {
                trySend(Result.success(true))
                close()
            }
        }

        // 3. Update the TRANSFERABLE balance
        userMiningRef.child("balance").runTransaction(object : Transaction.Handler {
            override fun doTransaction(mutableData: MutableData): Transaction.Result {
                // A missing node reads as 0.0, so a new user's balance becomes exactly the
                // transferable share. The Firebase client may run doTransaction more than once, so
                // it only computes from the value it is given.
                val currentBalance = mutableData.getValue(Double::class.java) ?: 0.0
                mutableData.value = currentBalance + transferableReward
                return Transaction.success(mutableData)
            }

            // Only error decides the outcome here; the committed flag is not read.
            override fun onComplete(error: DatabaseError?, committed: Boolean, currentData: DataSnapshot?) {
                if (error != null) {
                    transactionError = error
                    // An error from either transaction emits a failure and closes the flow.
                    trySend(Result.failure(error.toException()))
                    close()
                } else {
                    balanceUpdated = true
                    checkCompletion()
                }
            }
        })

        // 4. Update the LOCKED balance
        userMiningRef.child("lockedBalance").runTransaction(object : Transaction.Handler {
            override fun doTransaction(mutableData: MutableData): Transaction.Result {
                // Same read-and-add as the balance transaction, with 0.0 used for a missing
                // lockedBalance.
                val currentLockedBalance = mutableData.getValue(Double::class.java) ?: 0.0
                mutableData.value = currentLockedBalance + lockedReward
                return Transaction.success(mutableData)
            }

            override fun onComplete(error: DatabaseError?, committed: Boolean, currentData: DataSnapshot?) {
                if (error != null) {
                    transactionError = error
                    trySend(Result.failure(error.toException()))
                    close()
                } else {
                    lockedBalanceUpdated = true
                    checkCompletion()
                }
            }
        })

        // There is no listener to remove. This call only suspends until a transaction callback
        // calls close.
        awaitClose { /* No listeners to remove for transactions */ }
    }

    suspend fun updateDailyTaskStatusToComplete(userId: String, taskId: String): Result<Unit> {
        return try {
            // Writes only the "state" child, so sibling fields under the task node, such as
            // startTime, are kept.
            usersRef.child(userId).child("dailyTaskStates").child(taskId).child("state").setValue("completed").await()
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun updateFixedTaskStatusToComplete(userId: String, taskId: String): Result<Unit> {
        return try {
            // Fixed-task counterpart of updateDailyTaskStatusToComplete. It also leaves sibling
            // fields in place.
            usersRef.child(userId).child("fixedTaskStates").child(taskId).child("state").setValue("completed").await()
            Result.success(Unit)
        } catch (e: Exception) { Result.failure(e) }
    }

    /**
     * Same read as verifyFixedTaskCode, without the code check.
     */
    suspend fun getFixedTask(taskId: String): Result<Task> {
        return try {
            val snapshot = fixedTasksRef.child(taskId).get().await()
            val task = snapshot.getValue(Task::class.java)?.copy(id = snapshot.key!!)
            if (task != null) Result.success(task) else Result.failure(Exception("Task data not found"))
        } catch (e: Exception) { Result.failure(e) }
    }


    suspend fun getDailyTask(taskId: String): Result<Task> {
        return try {
            val snapshot = dailyTasksRef.child(taskId).get().await()
            val task = snapshot.getValue(Task::class.java)?.copy(id = snapshot.key!!)
            if (task != null) Result.success(task) else Result.failure(Exception("Task data not found"))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun saveUserTaskState(userId: String, taskId: String, state: Map<String, Any>): Result<Unit> {
        return try {
            // setValue replaces the whole task node with this map, so any field missing from the
            // map is deleted.
            usersRef.child(userId).child("dailyTaskStates").child(taskId).setValue(state).await()
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun saveFixedUserTaskState(userId: String, taskId: String, state: Map<String, Any>): Result<Unit> {
        return try {
            // Like saveUserTaskState, this replaces the whole fixed-task state node.
            usersRef.child(userId).child("fixedTaskStates").child(taskId).setValue(state).await()
            Result.success(Unit)
        } catch (e: Exception) { Result.failure(e) }
    }

    suspend fun getUserTaskState(userId: String, taskId: String): Result<Map<String, Any>?> {
        return try {
            val snapshot = usersRef.child(userId).child("dailyTaskStates").child(taskId).get().await()
            // A GenericTypeIndicator is needed to read a generic Map. A missing node gives null,
            // which is returned as success(null), not as a failure.
            val state = snapshot.getValue(object : GenericTypeIndicator<Map<String, Any>>() {})
            Result.success(state)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun getFixedUserTaskState(userId: String, taskId: String): Result<Map<String, Any>?> {
        return try {
            val snapshot = usersRef.child(userId).child("fixedTaskStates").child(taskId).get().await()
            // Same as getUserTaskState: a missing fixed-task state returns success(null).
            val state = snapshot.getValue(object : GenericTypeIndicator<Map<String, Any>>() {})
            Result.success(state)
        } catch (e: Exception) { Result.failure(e) }
    }

    fun getDailyTasksWithState(userId: String): Flow<List<Task>> = callbackFlow {
        // One states listener at a time: each task list change replaces it, and closing removes it.
        val statesRef = usersRef.child(userId).child("dailyTaskStates")
        // This holds the states listener that is currently attached, so the next task-list change
        // or close can detach it.
        var statesListener: ValueEventListener? = null
        val tasksListener = dailyTasksRef.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(tasksSnapshot: DataSnapshot) {
                // Unlike getDailyTasks, this uses key!! instead of an empty-string fallback.
                val allTasks = tasksSnapshot.children.mapNotNull { it.getValue(Task::class.java)?.copy(id = it.key!!) }

                // The old states listener is removed before a new one is added. Each new listener
                // captures the latest allTasks, so emissions always combine the current task list
                // with the current states.
                statesListener?.let { statesRef.removeEventListener(it) }
                statesListener = statesRef.addValueEventListener(object : ValueEventListener {
                    override fun onDataChange(statesSnapshot: DataSnapshot) {
                        // States are keyed by task id. If the user has no states node yet, the map
                        // is empty and every task gets a null currentState.
                        val userStates = statesSnapshot.getValue(object: GenericTypeIndicator<Map<String, Map<String, Any>>>() {}) ?: emptyMap()

                        // For each task from Firebase, find its corresponding state from the user's data.
                        val tasksWithState = allTasks.map { task ->
                            val state = userStates[task.id]
                            // The state map holds "state" and the "startTime" that starting writes.
                            task.copy(currentState = state)
                        }
                        // An emission happens when either the task list or the user's states
                        // change, because each task change attaches a new listener, which fires
                        // with the current states.
                        trySend(tasksWithState)
                    }
                    override fun onCancelled(error: DatabaseError) { close(error.toException()) }
                })
            }
            override fun onCancelled(error: DatabaseError) { close(error.toException()) }
        })
        // Both listeners are removed here; otherwise the states listener would keep firing after
        // the collector is gone.
        awaitClose {
            dailyTasksRef.removeEventListener(tasksListener)
            statesListener?.let { statesRef.removeEventListener(it) }
        }
    }


    /**
     * Mirrors getDailyTasksWithState, but uses the fixed task node and the fixedTaskStates node.
     */
    fun getFixedTasksWithState(userId: String): Flow<List<Task>> = callbackFlow {
        // One states listener at a time: each task list change replaces it, and closing removes it.
        val statesRef = usersRef.child(userId).child("fixedTaskStates")
        var statesListener: ValueEventListener? = null
        val tasksListener = fixedTasksRef.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(tasksSnapshot: DataSnapshot) {
                val allTasks = tasksSnapshot.children.mapNotNull { it.getValue(Task::class.java)?.copy(id = it.key!!) }
                statesListener?.let { statesRef.removeEventListener(it) }
                statesListener = statesRef.addValueEventListener(object : ValueEventListener {
                    override fun onDataChange(statesSnapshot: DataSnapshot) {
                        val userStates = statesSnapshot.getValue(object: GenericTypeIndicator<Map<String, Map<String, Any>>>() {}) ?: emptyMap()

                        val tasksWithState = allTasks.map { task ->
                            val state = userStates[task.id]
                            // A task with no entry in fixedTaskStates gets a null currentState.
                            task.copy(currentState = state)
                        }
                        trySend(tasksWithState)
                    }
                    override fun onCancelled(error: DatabaseError) { close(error.toException()) }
                })
            }
            // Cancelling the task listener closes the flow. The states listener is then removed in
            // awaitClose.
            override fun onCancelled(error: DatabaseError) { close(error.toException()) }
        })
        awaitClose {
            fixedTasksRef.removeEventListener(tasksListener)
            statesListener?.let { statesRef.removeEventListener(it) }
        }
    }

}
