/*
 * Creates TopNavigationViewModel for the lifecycle framework, passing it the user repository, the
 * use cases and the Application.
 */
package com.ixrenix.xraxpro.top_navigation.viewModel

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.ixrenix.xraxpro.authentication.usecases.UpdateUserPresenceUseCase
import com.ixrenix.xraxpro.database.UserRepository
import com.ixrenix.xraxpro.top_navigation.LevelRepository
import com.ixrenix.xraxpro.top_navigation.usecases.GetLevelsListUseCase
import com.ixrenix.xraxpro.top_navigation.usecases.GetUserProfileUseCase
import com.ixrenix.xraxpro.top_navigation.usecases.SignOutUseCase
import com.ixrenix.xraxpro.top_navigation.usecases.UpdateUserBadgeUseCase
import com.ixrenix.xraxpro.top_navigation.usecases.UpdateUserBalanceUseCase
import com.ixrenix.xraxpro.top_navigation.usecases.UpdateUserLevelUseCase

/**
 * Keeps the constructor arguments so a ViewModelProvider can build the view model on demand.
 */
class TopNavigationViewModelFactory(
    private val userRepository: UserRepository,
    private val levelRepository: LevelRepository,
    private val getUserProfileUseCase: GetUserProfileUseCase,
    private val getLevelsListUseCase: GetLevelsListUseCase,
    private val updateUserLevelUseCase: UpdateUserLevelUseCase,
    private val updateUserBalanceUseCase: UpdateUserBalanceUseCase,
    private val updateUserBadgeUseCase: UpdateUserBadgeUseCase,
    private val signOutUseCase: SignOutUseCase,
    private val updateUserPresenceUseCase: UpdateUserPresenceUseCase,
    private val application: Application
) : ViewModelProvider.Factory {
    /**
     * The provider calls this only when no instance is cached under its key.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom passes TopNavigationViewModel or any supertype of it, so a request for
        // ViewModel::class.java also gets this view model.
        if (modelClass.isAssignableFrom(TopNavigationViewModel::class.java)) {
            // T is erased at runtime, so the cast is unchecked; the check above makes it valid for
            // the requested class.
            @Suppress("UNCHECKED_CAST")
            return TopNavigationViewModel(
                userRepository,
                getUserProfileUseCase,
                getLevelsListUseCase,
                updateUserLevelUseCase,
                updateUserBalanceUseCase,
                updateUserBadgeUseCase,
                signOutUseCase,
                updateUserPresenceUseCase,
                application
            ) as T
        }
        // Any other requested class fails here rather than receiving an object of the wrong type.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
