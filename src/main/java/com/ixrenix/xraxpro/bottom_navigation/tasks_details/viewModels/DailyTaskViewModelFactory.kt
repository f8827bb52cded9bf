/*
 * Builds DailyTaskViewModel instances for ViewModelProvider. It holds the six use cases and the
 * Firebase data source until the provider asks for a view model, then passes them all to the new
 * instance. The provider calls create with the requested class. Only DailyTaskViewModel or one of
 * its supertypes yields an instance, and any other class throws.
 */
package com.ixrenix.xraxpro.bottom_navigation.tasks_details.viewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.ixrenix.xraxpro.bottom_navigation.tasks_details.FirebaseTaskDataSource
import com.ixrenix.xraxpro.bottom_navigation.usecases.GetDailyTasksUseCase
import com.ixrenix.xraxpro.bottom_navigation.usecases.GetDailyTasksWithStateUseCase
import com.ixrenix.xraxpro.bottom_navigation.usecases.GetUserTaskStateUseCase
import com.ixrenix.xraxpro.bottom_navigation.usecases.SaveUserTaskStateUseCase
import com.ixrenix.xraxpro.bottom_navigation.usecases.StartDailyTaskUseCase
import com.ixrenix.xraxpro.bottom_navigation.usecases.VerifyDailyTaskUseCase

class DailyTaskViewModelFactory(
    private val getDailyTasksUseCase: GetDailyTasksUseCase,
    private val getDailyTasksWithStateUseCase: GetDailyTasksWithStateUseCase,
    private val startDailyTaskUseCase: StartDailyTaskUseCase,
    private val verifyDailyTaskUseCase: VerifyDailyTaskUseCase,
    private val getUserTaskStateUseCase: GetUserTaskStateUseCase,
    private val saveUserTaskStateUseCase: SaveUserTaskStateUseCase,
    private val firebaseTaskDataSource: FirebaseTaskDataSource

) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom is true when modelClass is DailyTaskViewModel or a supertype such as
        // ViewModel, so asking for the base class also returns a DailyTaskViewModel.
        if (modelClass.isAssignableFrom(DailyTaskViewModel::class.java)) {
            return DailyTaskViewModel(


                getDailyTasksUseCase,
                getDailyTasksWithStateUseCase,
                startDailyTaskUseCase,
                verifyDailyTaskUseCase,
                getUserTaskStateUseCase,
                saveUserTaskStateUseCase,
                firebaseTaskDataSource
            ) as T
        } else {
            // Reached when the provider asks this factory for any other view model class.
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
