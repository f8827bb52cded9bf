/*
 * Builds FixedTaskViewModel instances for ViewModelProvider, keeping the fixed-task use cases and
 * the Firebase data source until the provider calls create.
 */
package com.ixrenix.xraxpro.bottom_navigation.tasks_details.viewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.ixrenix.xraxpro.bottom_navigation.tasks_details.FirebaseTaskDataSource
import com.ixrenix.xraxpro.bottom_navigation.usecases.GetFixedTasksUseCase
import com.ixrenix.xraxpro.bottom_navigation.usecases.GetFixedTasksWithStateUseCase
import com.ixrenix.xraxpro.bottom_navigation.usecases.GetFixedUserTaskStateUseCase
import com.ixrenix.xraxpro.bottom_navigation.usecases.SaveFixedUserTaskStateUseCase
import com.ixrenix.xraxpro.bottom_navigation.usecases.StartFixedTaskUseCase
import com.ixrenix.xraxpro.bottom_navigation.usecases.VerifyFixedTaskUseCase

/**
 * Constructor parameters are in a different order from FixedTaskViewModel's, so callers must
 * follow this list rather than the view model's, and create reorders them.
 */
class FixedTaskViewModelFactory(
    private val getFixedTasksUseCase: GetFixedTasksUseCase,
    private val verifyFixedTaskUseCase: VerifyFixedTaskUseCase,
    private val getFixedUserTaskStateUseCase: GetFixedUserTaskStateUseCase,
    private val getFixedTasksWithStateUseCase: GetFixedTasksWithStateUseCase,
    private val saveFixedUserTaskStateUseCase: SaveFixedUserTaskStateUseCase,
    private val firebaseTaskDataSource: FirebaseTaskDataSource,
    private val startFixedTaskUseCase: StartFixedTaskUseCase
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // True for FixedTaskViewModel or any supertype of it, such as ViewModel; the unchecked
        // cast to T holds in both cases.
        if (modelClass.isAssignableFrom(FixedTaskViewModel::class.java)) {
            // Arguments here follow FixedTaskViewModel's order: tasks, tasks with state, start,
            // verify, read state, save state, data source.
            return FixedTaskViewModel(
                getFixedTasksUseCase,
                getFixedTasksWithStateUseCase,
                startFixedTaskUseCase,
                verifyFixedTaskUseCase,
                getFixedUserTaskStateUseCase,
                saveFixedUserTaskStateUseCase,
                firebaseTaskDataSource
            ) as T
        } else {
            // Any other requested class fails here.
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
