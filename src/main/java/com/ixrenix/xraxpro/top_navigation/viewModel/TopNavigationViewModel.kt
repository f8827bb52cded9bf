/*
 * Exposes the signed-in user's profile, name, email and balance to the top navigation screen as
 * LiveData, and handles sign-out. setUserId starts one collector for each value: the profile is
 * keyed by the id it is given, while name, email and balance are keyed by the Firebase uid read at
 * construction. Each collector runs in viewModelScope, writes successful results into its private
 * MutableLiveData and only logs failures, so observers keep the last good value. signOut marks the
 * user offline, stops the presence service, signs out and clears the stored id.
 */
package com.ixrenix.xraxpro.top_navigation.viewModel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixrenix.xraxpro.authentication.entities.UserProfile
import com.ixrenix.xraxpro.authentication.usecases.UpdateUserPresenceUseCase
import com.ixrenix.xraxpro.database.UserRepository
import com.ixrenix.xraxpro.top_navigation.usecases.GetLevelsListUseCase
import com.ixrenix.xraxpro.top_navigation.usecases.GetUserProfileUseCase
import com.ixrenix.xraxpro.top_navigation.usecases.SignOutUseCase
import com.ixrenix.xraxpro.top_navigation.usecases.UpdateUserBadgeUseCase
import com.ixrenix.xraxpro.top_navigation.usecases.UpdateUserBalanceUseCase
import com.ixrenix.xraxpro.top_navigation.usecases.UpdateUserLevelUseCase
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class TopNavigationViewModel(
    private val userRepository: UserRepository,
    private val getUserProfileUseCase: GetUserProfileUseCase,
    private val getLevelsListUseCase: GetLevelsListUseCase,
    private val updateUserLevelUseCase: UpdateUserLevelUseCase,
    private val updateUserBalanceUseCase: UpdateUserBalanceUseCase,
    private val updateUserBadgeUseCase: UpdateUserBadgeUseCase,
    private val signOutUseCase: SignOutUseCase,
    private val updateUserPresenceUseCase: UpdateUserPresenceUseCase,
    private val application: android.app.Application
) : ViewModel() {
    private val auth = FirebaseAuth.getInstance()
    /**
     * Read once when the view model is built, so it keeps the uid of whoever was signed in then;
     * if it is null, the name, email and balance fetches start nothing and signOut skips the
     * presence steps.
     */
    val currentUserId = auth.currentUser?.uid


    private val _userName = MutableLiveData<String>()
    val userName: LiveData<String> = _userName

    private val _userEmail = MutableLiveData<String>()
    val userEmail: LiveData<String> = _userEmail

    private val _userProfile = MutableLiveData<UserProfile?>()
    val userProfile: LiveData<UserProfile?> = _userProfile

    private val _lockedBalance = MutableLiveData<Double>(0.00)
    val lockedBalance: LiveData<Double> = _lockedBalance

    private val _totalBalance = MutableLiveData<Double>(0.00)
    val totalBalance: LiveData<Double> = _totalBalance
    private val _userBalance = MutableLiveData<Triple<Double, Double, Double>>()
    val userBalance: LiveData<Triple<Double, Double, Double>> = _userBalance

    /**
     * Holds the last id given to setUserId, which is what the guard there compares against;
     * signOut resets it to null.
     */
    private val _userId = MutableLiveData<String?>()




    /**
     * Example: setUserId("a") followed by setUserId("a") starts the four collectors only once.
     * After signOut has set the stored id back to null, setUserId("a") starts them again.
     */
    fun setUserId(userId: String) {
        // A recreated screen sets the same id again; its collectors already run
        if (_userId.value == userId) return
        _userId.value = userId
        fetchUserProfile(userId)
        fetchUserBalance()
        fetchUserName()
        fetchUserEmail()
    }
    private fun fetchUserProfile(userId: String) {
        viewModelScope.launch {
            // collectLatest cancels the block for an older emission when a new one arrives; since
            // the block only assigns, each emission simply replaces the profile. A failure is
            // logged and leaves the previous profile in place. The collector runs until
            // viewModelScope is cleared.
            getUserProfileUseCase(userId).collectLatest { result ->
                result
                    .onSuccess { userProfile ->
                        _userProfile.value = userProfile
                    }
                    .onFailure { e ->
                        Log.e("ProfileViewModel", "Error fetching profile: ${e.message}")
                    }
            }
        }
    }

    /**
     * This is public, so each outside call launches another collector beside the one setUserId
     * started, and all of them write the same LiveData.
     */
    fun fetchUserName() {
        currentUserId?.let { userId ->
            viewModelScope.launch {
                userRepository.getUserName(userId).collectLatest { nameResult ->
                    nameResult.onSuccess { name ->
                        _userName.value = name
                    }.onFailure { e ->
                        Log.e("ProfileViewModel", "Error fetching name: ${e.message}")
                    }
                }
            }
        }
    }

    fun fetchUserEmail() {
        currentUserId?.let { userId ->
            viewModelScope.launch {
                userRepository.getUserEmail(userId).collectLatest { emailResult ->
                    emailResult.onSuccess { email ->
                        _userEmail.value = email
                    }.onFailure { e ->
                        Log.e("ProfileViewModel", "Error fetching email: ${e.message}")
                    }
                }
            }
        }
    }

    fun fetchUserBalance() {
        currentUserId?.let { userId ->
            viewModelScope.launch {
                // The triple is passed on whole, with its order set by the repository.
                userRepository.getUserBalance(userId)
                    .collectLatest { balanceResult ->
                        balanceResult
                            .onSuccess { balanceTriple ->
                                _userBalance.value = balanceTriple
                            }
                            .onFailure { e ->
                                Log.e("ProfileViewModel", "Error fetching balance: ${e.message}")
                            }
                    }
            }
        }
    }



    private suspend fun checkLevelProgression(userId: String, currentTotalBalance: Double) {

        val currentUserProfile = _userProfile.value ?: return
        val currentLevel = currentUserProfile.level ?: 0
        val highestLevelAchieved = currentUserProfile.highestLevelAchieved ?: 0

        // Get all levels
        val levels = getLevelsListUseCase()

        levels.firstOrNull { level ->
            level.levelNumber > currentLevel &&
                    currentTotalBalance >= level.threshold &&
                    level.levelNumber > highestLevelAchieved  // Don't process already completed levels
        }?.let { nextLevel ->

            updateUserLevelUseCase(userId, nextLevel.levelNumber)
            updateHighestLevelAchieved(userId, nextLevel.levelNumber) // Track progress

            // Apply reward
            val newBalance = (_totalBalance.value ?: 0.0) + nextLevel.userReward.coin
            updateUserBalanceUseCase(userId, newBalance)
            nextLevel.userReward.badge?.let {
                updateUserBadgeUseCase(userId, it)
            }

            fetchUserProfile(userId)
        }
    }

    fun signOut() {
        val userIdToStop = currentUserId
        
        // NonCancellable: the caller finishes the activity at once, which clears viewModelScope.
        if (userIdToStop != null) {
            // NonCancellable carries no dispatcher, so the block still runs on the scope's main
            // dispatcher, where the LiveData assignment at the end may run. Presence is written
            // while the user is still signed in, before the service stops and the session ends.
            viewModelScope.launch(NonCancellable) {
                val offlinePresence = com.ixrenix.xraxpro.authentication.entities.UserPresence(
                    lastActive = System.currentTimeMillis(),
                    offline = true
                )
                updateUserPresenceUseCase(userIdToStop, offlinePresence)
                
                // Stop PresenceService before signing out
                com.ixrenix.xraxpro.services.PresenceService.stopService(application, userIdToStop)
                
                signOutUseCase()
                // Clearing the id lets a later setUserId with the same id pass the guard and
                // restart the collectors.
                _userId.value = null
            }
        } else {
            // No user was signed in when the view model was built, so there is no presence to mark
            // offline and no service to stop; only the sign-out and the id reset run.
            viewModelScope.launch(NonCancellable) {
                signOutUseCase()
                _userId.value = null
            }
        }
    }


    private fun updateHighestLevelAchieved(userId: String, level: Int) {
        viewModelScope.launch {
            userRepository.updateHighestLevelAchieved(userId, level)
        }
    }
}
