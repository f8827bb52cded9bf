/*
 * Backs the home screen. It loads app configuration and the signed-in user's data from
 * repositories, exposes them as LiveData and StateFlow, and runs the mining countdown, daily
 * check-in and level-up flows. The init block starts long-lived collectors in viewModelScope, so
 * values arrive asynchronously and in no fixed order. Several steps therefore re-run when a
 * dependency arrives: the claim-time check runs again once mining hours load, and the check-in
 * info loads only after its config. Internal backing fields are also handed, with the view model
 * itself, to handler objects. The countdown timer lives outside viewModelScope and is cancelled in
 * onCleared.
 */
package com.ixrenix.xraxpro.viewModel

import android.app.Application
import android.os.CountDownTimer
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixrenix.xraxpro.CoinXRAXApplication
import com.ixrenix.xraxpro.bottom_navigation.DailyRewardItem
import com.ixrenix.xraxpro.database.AppConfigRepository
import com.ixrenix.xraxpro.database.AppConfigRepository.DailyCheckInConfig
import com.ixrenix.xraxpro.database.UserRepository.DailyCheckInInfo
import com.ixrenix.xraxpro.top_navigation.Level
import com.ixrenix.xraxpro.top_navigation.LevelRepository
import com.ixrenix.xraxpro.top_navigation.Reward
import com.google.firebase.auth.FirebaseAuth
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

class HomeViewModel(application: Application) : AndroidViewModel(application) {

    private val appConfigRepository = AppConfigRepository()
    /**
     * The cast requires the Application to be CoinXRAXApplication; any other Application makes
     * construction throw ClassCastException.
     */
    internal val userRepository = (application as CoinXRAXApplication).userRepository
    internal val levelRepository = LevelRepository()
    private val auth: FirebaseAuth = FirebaseAuth.getInstance()
    /**
     * Read once at construction. When no user is signed in it is null, and every user-specific
     * fetch below is skipped through currentUserId?.let, leaving those values unset.
     */
    internal val currentUserId: String? = auth.currentUser?.uid

    internal val _miningState = MutableLiveData<MiningState>()
    val miningState: LiveData<MiningState> = _miningState

    internal val _rewardClaimed = MutableLiveData<Boolean>()
    val rewardClaimed: LiveData<Boolean> = _rewardClaimed

    private val _dailyRewardClaimed = MutableLiveData(false)
    val dailyRewardClaimed: LiveData<Boolean> = _dailyRewardClaimed

    /**
     * Also carries non-error notices, such as the successful reset and cycle-completed messages.
     */
    internal val _errorMessage = MutableLiveData<String>()
    val errorMessage: LiveData<String> = _errorMessage

    /**
     * Starts as "Start" and returns to it when the countdown finishes; while the timer runs it
     * holds an HH:MM:SS string.
     */
    internal val _remainingTime = MutableStateFlow<String>("Start")
    val remainingTime: StateFlow<String> = _remainingTime

    /**
     * The level check adds first and second to get the total balance, and third is not part of
     * that sum. A failed load sets all three to 0.0.
     */
    internal val _userBalance = MutableLiveData<Triple<Double, Double, Double>>()
    val userBalance: LiveData<Triple<Double, Double, Double>> = _userBalance

    internal val _userName = MutableLiveData<String>()
    val userName: LiveData<String> = _userName

    internal val _referralCount = MutableLiveData<Int>()
    val referralCount: LiveData<Int> = _referralCount

    internal val _referralRewardThreshold = MutableLiveData<Int>()
    val rewardThreshold: LiveData<Int> = _referralRewardThreshold

    internal val _miningHours = MutableLiveData<Long>()
    val miningHours: LiveData<Long> = _miningHours

    /**
     * Stays 0.0 until a positive reward is loaded; while it is 0.0, startMining returns without
     * doing anything.
     */
    internal var miningReward: Double = 0.0
    /**
     * Maps a referred user id to the Job collecting that user's profile, so each referred user is
     * watched at most once while its job is active.
     */
    private val referredUserMonitors = mutableMapOf<String, Job>()
    /**
     * Held so that a new countdown can cancel the old one and onCleared can stop it, since
     * CountDownTimer is not bound to viewModelScope.
     */
    internal var countDownTimer: CountDownTimer? = null

    /**
     * Set true when mining starts. startMining clears it only on failure; otherwise it stays true
     * until resetUpdatingValue or another writer clears it.
     */
    internal val _isUpdatingBalance = MutableLiveData(false)
    val isUpdatingBalance: LiveData<Boolean> = _isUpdatingBalance

    internal val _referredLevelUpEvent = MutableLiveData<ReferredLevelUpEvent?>()
    val referredLevelUpEvent: LiveData<ReferredLevelUpEvent?> = _referredLevelUpEvent

    // LiveData for user's own level-up event
    private val _userLevelUpEvent = MutableLiveData<Level?>()
    val userLevelUpEvent: LiveData<Level?> = _userLevelUpEvent

    // Daily Reward Exposed LiveData
    private val _dailyRewards = MutableLiveData<List<DailyRewardItem>>()
    val dailyRewards: LiveData<List<DailyRewardItem>> = _dailyRewards

    private val _shouldShowDailyReward = MutableLiveData<Boolean>(false)
    val shouldShowDailyReward: LiveData<Boolean> = _shouldShowDailyReward

    internal val _dailyCheckInInfo = MutableLiveData<DailyCheckInInfo?>()
    val dailyCheckInInfo: LiveData<DailyCheckInInfo?> = _dailyCheckInInfo

    internal val _dailyCheckInConfig = MutableLiveData<DailyCheckInConfig?>()
    val dailyCheckInConfig: LiveData<DailyCheckInConfig?> = _dailyCheckInConfig

    /**
     * Each call launches its own coroutine and returns at once, so this order fixes only launch
     * order, not completion order. checkLastClaimedTime may run before mining hours load, and it
     * is run again when they arrive.
     */
    init {
        fetchMiningConfig()
        checkLastClaimedTime()
        fetchUserName()
        fetchUserBalance()
        fetchReferralCount()
        observeReferredUsersLevelChanges()
        // Fetch daily check-in config and then info
        fetchDailyCheckInConfigAndInfo()
    }
    /**
     * The config is loaded first because generateDailyRewardItems reads numberOfDays from
     * _dailyCheckInConfig. On failure a default DailyCheckInConfig is stored, so the info fetch
     * still has a config to use. collectLatest cancels handling of an older emission when a newer
     * one arrives.
     */
    private fun fetchDailyCheckInConfigAndInfo() {
        viewModelScope.launch {
            appConfigRepository.getDailyCheckInConfig()
                .collectLatest { configResult ->
                    configResult.onSuccess { config ->
                        _dailyCheckInConfig.value = config
                        fetchDailyCheckInInfo() // Now fetch user's check-in info
                    }.onFailure { exception ->
                        _dailyCheckInConfig.value = DailyCheckInConfig() // Fallback to default config
                        _errorMessage.value = "Failed to load daily reward config: ${exception.message}"
                        fetchDailyCheckInInfo() // Still try to fetch user info with default config
                    }
                }
        }
    }

    /**
     * Collects the user's check-in info and passes each success to DailyCheckInInfoHandler along
     * with this view model and the user id. On failure the info is cleared, the prompt is hidden
     * and the items are rebuilt from null, so every day shows as unclaimed.
     */
    internal fun fetchDailyCheckInInfo() {
        currentUserId?.let { userId ->
            viewModelScope.launch {
                userRepository.getDailyCheckInInfo(userId)
                    .collectLatest { result ->
                        result.onSuccess {
                            DailyCheckInInfoHandler(this@HomeViewModel, userId)(result) // Resets a missed day, else shows the info
                        }.onFailure { exception ->
                            _dailyCheckInInfo.value = null
                            Log.e("HomeViewModel", "Failed to fetch daily check-in info: ${exception.message}")
                            _errorMessage.value = "Failed to load daily reward info: ${exception.message}"
                            _shouldShowDailyReward.value = false // Hide due to error
                            generateDailyRewardItems(null) // Generate items with default/initial state
                        }
                    }
            }
        }
    }

    /**
     * Shows the prompt unless the last claimed date equals today's local date in ISO_DATE form
     * (yyyy-MM-dd). Null info, or info without a date, gives null, which never equals today, so
     * the prompt is shown. The dates are compared as strings, so the stored date must use the same
     * format.
     */
    internal fun checkShouldShowDailyReward(info: DailyCheckInInfo?) {
        val lastClaimedDate = info?.lastClaimedLocalDate
        val todayDate = LocalDate.now(ZoneId.systemDefault()).format(DateTimeFormatter.ISO_DATE)
        _shouldShowDailyReward.value = lastClaimedDate != todayDate
    }

    /**
     * Builds one item per cycle day, with day i paying i coins, which matches the rewardAmount in
     * claimDailyCheckInReward. For example, numberOfDays 7 with claimedDays {"day1": true, "day2":
     * true} yields seven items paying 1 to 7, with the first two marked claimed. Missing keys
     * count as unclaimed, and a numberOfDays below 1 gives an empty list.
     */
    internal fun generateDailyRewardItems(info: DailyCheckInInfo?) {
        val rewardsList = mutableListOf<DailyRewardItem>()
        // Use the numberOfDays from the fetched config, fallback to 7
        val totalRewardDays = _dailyCheckInConfig.value?.numberOfDays ?: 7
        val claimedDaysMap = info?.claimedDays ?: emptyMap()

        for (i in 1..totalRewardDays) {
            // The reward amount equals the day number
            val rewardAmount = i
            val isClaimed = claimedDaysMap["day$i"] ?: false
            rewardsList.add(
                DailyRewardItem(
                    i,
                    rewardAmount,
                    isClaimed
                )
            )
        }
        _dailyRewards.value = rewardsList
    }

    /**
     * Works from the cached _dailyCheckInInfo and _dailyCheckInConfig rather than a fresh read, so
     * it depends on both having loaded. Without a signed-in user it does nothing.
     */
    fun claimDailyCheckInReward() {
        currentUserId?.let { userId ->
            val currentCheckInInfo = _dailyCheckInInfo.value
            val config = _dailyCheckInConfig.value
            if (config == null) {
                _errorMessage.value = "Daily check-in configuration not loaded."
                return
            }

            val today = LocalDate.now(ZoneId.systemDefault()).format(DateTimeFormatter.ISO_DATE)
            val lastClaimedDate = currentCheckInInfo?.lastClaimedLocalDate
            val currentConsecutiveDays = currentCheckInInfo?.consecutiveDays ?: 0

            if (lastClaimedDate == today) {
                _errorMessage.value = "Daily reward already claimed today."
                _shouldShowDailyReward.value = false
                return
            }

            // This is the next day in the streak. For example, consecutiveDays 2 with numberOfDays
            // 7 gives day 3 and a reward of 3.0. With consecutiveDays 7 it gives 8, which exceeds
            // the cycle, so the state is reset and nothing is recorded or paid on that call.
            val newConsecutiveDays = currentConsecutiveDays + 1

            // Check if the new day exceeds the total days defined in the config
            if (newConsecutiveDays > config.numberOfDays) {
                // The cycle is complete, reset the check-in state for the next cycle
                _errorMessage.value = "Daily check-in cycle completed. Resetting for next cycle."
                resetDailyCheckInAfterClaim()
                return
            }

            val rewardAmount = newConsecutiveDays.toDouble()

            viewModelScope.launch {
                // recordDailyCheckIn returns a Result directly rather than a Flow, so it is
                // awaited inside the coroutine.
                val result = userRepository.recordDailyCheckIn(userId, newConsecutiveDays, rewardAmount)

                result.onSuccess {
                    _dailyRewardClaimed.value = true
                    // Directly refetch daily info and user balance
                    fetchDailyCheckInInfo() // This will update _dailyCheckInInfo and regenerate _dailyRewards
                    fetchUserBalance() // Update main balance display

                    _shouldShowDailyReward.value = false // Hide modal immediately after successful claim

                    // After a successful claim, check if the cycle is now complete and reset
                    val updatedInfo = userRepository.getDailyCheckInInfo(userId).firstOrNull()?.getOrNull()
                    if (updatedInfo?.consecutiveDays == config.numberOfDays) {
                        resetDailyCheckInAfterClaim()
                    }

                }.onFailure { exception ->
                    _errorMessage.value = "Failed to claim daily reward: ${exception.message}"
                }
            }
        }
    }

    /**
     * Clears the flag that a successful claim or cycle reset sets to true; nothing else in this
     * class sets it back to false.
     */
    fun resetDailyRewardClaimed() {
        _dailyRewardClaimed.value = false // Reset the flag
    }

    // Resets the daily check-in once a cycle is complete
    private fun resetDailyCheckInAfterClaim() {
        // Unlike resetDailyCheckIn, a successful reset here sets dailyRewardClaimed to true,
        // giving the same signal as a normal claim. Both reload the check-in info afterwards.
        currentUserId?.let { userId ->
            viewModelScope.launch {
                userRepository.resetDailyCheckIn(userId)
                    .collectLatest { result ->
                        result.onSuccess {
                            _dailyRewardClaimed.value = true
                            fetchDailyCheckInInfo() // Re-fetch to update state and re-evaluate should show
                        }.onFailure { exception ->
                            _errorMessage.value = "Failed to reset daily check-in: ${exception.message}"
                        }
                    }
            }
        }
    }


    /**
     * Makes the same repository call as the post-cycle reset. Success is reported through
     * errorMessage as a notice, and the check-in info is reloaded, which re-evaluates whether the
     * prompt shows.
     */
    fun resetDailyCheckIn() {
        currentUserId?.let { userId ->
            viewModelScope.launch {
                userRepository.resetDailyCheckIn(userId)
                    .collectLatest { result ->
                        result.onSuccess {
                            _errorMessage.value = "Daily check-in reset successfully."
                            fetchDailyCheckInInfo() // Re-fetch to update state and re-evaluate should show
                        }.onFailure { exception ->
                            _errorMessage.value = "Failed to reset daily check-in: ${exception.message}"
                        }
                    }
            }
        }
    }


    /**
     * Starts four independent collectors, for mining hours, the referral threshold, the mining
     * reward and the levels. Each one updates its own field as values arrive.
     */
    private fun fetchMiningConfig() {
        viewModelScope.launch {
            appConfigRepository.getMiningHours()
                .collectLatest { result ->
                    result.onSuccess { hours ->
                        _miningHours.value = hours
                        // Re-runs the claim-time check now that the hours are known, because that
                        // check treats missing hours as ready to start.
                        checkLastClaimedTime()
                    }.onFailure { exception ->
                        _errorMessage.value = "Failed to load mining config: ${exception.message}"
                    }
                }
        }

        viewModelScope.launch {
            // Failures are ignored here, so rewardThreshold keeps its last value or stays unset.
            appConfigRepository.getReferralRewardThreshold()
                .collect { result ->
                    result.onSuccess { threshold ->
                        _referralRewardThreshold.value = threshold
                    }
                }
        }

        viewModelScope.launch {
            appConfigRepository.getMiningRewards()
                .collect { result ->
                    result.onSuccess { reward ->
                        if (reward > 0) {
                            // Zero and negative values are dropped, so the previous reward is
                            // kept.
                            miningReward = reward
                        }
                    }.onFailure { exception ->
                        _errorMessage.value = "Failed to load mining reward: ${exception.message}"
                    }
                }
        }

        viewModelScope.launch {
            // Only failures are handled here; checkAndHandleUserLevelUp reads the levels again for
            // itself.
            levelRepository.getLevels().collectLatest { result ->
                result.onFailure { exception ->
                    Log.e("HomeViewModel", "Failed to load level config: ${exception.message}")
                }
            }
        }
    }

    /**
     * Chooses between a running countdown and READY_TO_START from the last claim time. For
     * example, 4 mining hours give an interval of 14,400,000 ms; if the last claim was 3,600,000
     * ms ago, the state becomes TIMER_RUNNING and the timer starts at 10,800,000 ms. A failed
     * read, a missing claim time or unloaded hours all give READY_TO_START.
     */
    internal fun checkLastClaimedTime() {
        currentUserId?.let { userId ->
            viewModelScope.launch {
                userRepository.getLastClaimTime(userId).collect { result ->
                    val lastClaimMillis = result.getOrNull()?.first
                    if (lastClaimMillis != null && _miningHours.value != null) {
                        val miningIntervalMillis = TimeUnit.HOURS.toMillis(_miningHours.value!!)
                        val timePassed = System.currentTimeMillis() - lastClaimMillis
                        if (timePassed < miningIntervalMillis) {
                            _miningState.value = MiningState.TIMER_RUNNING
                            startTimer(miningIntervalMillis - timePassed)
                        } else {
                            _miningState.value = MiningState.READY_TO_START
                        }
                    } else {
                        _miningState.value = MiningState.READY_TO_START
                    }
                }
            }
        }
    }

    fun startMining() {
        // Mining starts only from READY_TO_START, with a user, loaded hours and a positive reward;
        // if any of these is missing, the call silently returns.
        if (_miningState.value != MiningState.READY_TO_START || currentUserId == null || _miningHours.value == null || miningReward <= 0.0) return
        // The state switches to CLAIMING before the write, so a second call made during the write
        // fails the guard above and cannot claim twice.
        _miningState.value = MiningState.CLAIMING
        _isUpdatingBalance.value = true

        val miningIntervalMillis = TimeUnit.HOURS.toMillis(_miningHours.value!!)
        viewModelScope.launch {
            // Passes the reward and the interval to the repository in one call. currentUserId is a
            // val already checked for null, so it smart-casts here.
            userRepository.updateMiningBalanceAndClaimTime(currentUserId, miningReward, miningIntervalMillis)
                .collect { result ->
                    result.onSuccess {
                        _miningState.value = MiningState.TIMER_RUNNING
                        // checkAndHandleUserLevelUp is a suspend function, so it finishes before
                        // the timer starts, and it uses whatever balance is cached at that moment.
                        checkAndHandleUserLevelUp() // Check for user's level-up and provide reward message
                        startTimer(miningIntervalMillis)
                        incrementMiningSessions()
                    }.onFailure { exception ->
                        _isUpdatingBalance.value = false
                        _errorMessage.value = "Mining failed: ${exception.message}"
                        // Restores READY_TO_START so the user can try again.
                        _miningState.value = MiningState.READY_TO_START
                    }
                }
        }
    }

    /**
     * Failures are only logged, because mining itself has already succeeded by the time this runs.
     */
    internal fun incrementMiningSessions() {
        currentUserId?.let { userId ->
            viewModelScope.launch {
                userRepository.incrementTotalMiningSessions(userId)
                    .collect { result ->
                        result.onFailure { exception ->
                            Log.e("HomeViewModel", "Failed to increment mining sessions: ${exception.message}")
                        }
                    }
            }
        }
    }

    /**
     * Cancels any running timer first, so only one countdown updates remainingTime. It ticks every
     * second. For example, 90,061,000 ms left gives 25 hours, 1,501 % 60 = 1 minute and 90,061 %
     * 60 = 1 second, shown as "25:01:01". Hours are not wrapped, so intervals longer than a day
     * show more than 24.
     */
    internal fun startTimer(millisUntilFinished: Long) {
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(millisUntilFinished, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished)
                val minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60
                val seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60
                _remainingTime.value = String.format("%02d:%02d:%02d", hours, minutes, seconds)
            }

            // Restores the state and text the screen starts with, so startMining can pass its
            // guard again.
            override fun onFinish() {
                _miningState.value = MiningState.READY_TO_START
                _remainingTime.value = "Start"
            }
        }.start()
    }

    /**
     * Without this the timer would keep ticking after the view model is gone, because it is not
     * tied to viewModelScope.
     */
    override fun onCleared() {
        super.onCleared()
        countDownTimer?.cancel()
    }

    // Checks if the user themselves has leveled up based on their total balance
    internal suspend fun checkAndHandleUserLevelUp() {
        // Only levels above the profile's current level are considered. find takes the first one,
        // in list order, that the balance reaches and that is above the highest level ever
        // reached. For example, with level 1, highest 2, balance 150, and levels 2 at 100 and 3 at
        // 200: level 2 is not above the highest and level 3 is not reached, so nothing happens. At
        // most one level is granted per call.
        val userId = currentUserId ?: return

        val userProfile = userRepository.getUserProfileFlow(userId).firstOrNull()?.getOrNull()
        val lastKnownLevel = userProfile?.level ?: 0
        val highestLevelEverAchieved = userProfile?.highestLevelAchieved ?: 0
        // If the balance has not loaded yet this is 0.0, which reaches no positive threshold.
        val currentTotalBalance = _userBalance.value?.let { it.first + it.second } ?: 0.0

        // Only the first emission of the levels flow is used; if the flow emits nothing, neither
        // handler runs.
        levelRepository.getLevels().firstOrNull()?.onSuccess { levels ->
            // Find the next level that the user qualifies for based on their total balance
            // and has not yet achieved or claimed the reward for, and is greater than all-time highest.
            val nextAchievableLevel = levels
                .filter { it.levelNumber > lastKnownLevel }
                .find { level ->
                    currentTotalBalance >= level.threshold && level.levelNumber > highestLevelEverAchieved
                }

            // The event is posted before the repository writes, and the results of those writes
            // are not checked here.
            nextAchievableLevel?.let { newLevel ->
                _userLevelUpEvent.value = newLevel
                userRepository.updateUserLevel(userId, newLevel.levelNumber) // Update current level
                userRepository.updateHighestLevelAchieved(userId, newLevel.levelNumber) // Update all-time highest

                // Update user's badge if the level provides one
                newLevel.userReward.badge?.let { badge ->
                    userRepository.updateUserBadge(userId, badge)
                }
            }
        }?.onFailure { exception ->
            Log.e("HomeViewModel", "Error fetching levels for level check: $exception")
        }
    }

    /**
     * Public so callers can refresh the balance. Each success is passed to UserBalanceHandler
     * along with this view model.
     */
    fun fetchUserBalance() {
        currentUserId?.let { userId ->
            viewModelScope.launch {
                userRepository.getUserBalance(userId)
                    .collectLatest { result ->
                        result.onSuccess {
                            UserBalanceHandler(this@HomeViewModel)(result) // Also checks for a level-up
                        }.onFailure { exception ->
                            _userBalance.value = Triple(0.0, 0.0, 0.0)
                            _errorMessage.value = "Failed to load balance: ${exception.message}"
                        }
                    }
            }
        }
    }

    /**
     * Adds the amount as a referral reward. On success it sets rewardClaimed and reloads the
     * balance.
     */
    fun claimReward(rewardAmount: Double) {
        currentUserId?.let { userId ->
            viewModelScope.launch {
                userRepository.addReferralRewardToBalance(userId, rewardAmount)
                    .collectLatest { result ->
                        result.onSuccess {
                            _rewardClaimed.value = true
                            fetchUserBalance()
                        }.onFailure { exception ->
                            _errorMessage.value = "Failed to claim reward: ${exception.message}"
                        }
                    }
            }
        }
    }

    /**
     * A failure leaves userName unchanged and is reported through errorMessage.
     */
    fun fetchUserName()
    {
        currentUserId?.let { userId ->
            viewModelScope.launch {
                userRepository.getUserName(userId).collectLatest { result ->
                    result.onSuccess { name ->
                        _userName.value = name
                    }.onFailure { exception ->
                        _errorMessage.value = "Failed to load username: ${exception.message}"
                    }
                }
            }
        }
    }

    /**
     * A failure sets the count to 0 rather than leaving it unset.
     */
    private fun fetchReferralCount() {
        currentUserId?.let { userId ->
            viewModelScope.launch {
                userRepository.getReferralCount(userId)
                    .collectLatest { result ->
                        result.onSuccess { count ->
                            _referralCount.value = count
                        }.onFailure { exception ->
                            _referralCount.value = 0
                            _errorMessage.value = "Failed to load referral count: ${exception.message}"
                        }
                    }
            }
        }
    }

    /**
     * Each emission of the referrals list goes to ReferredUsersHandler, and collectLatest drops
     * handling of an older list when a newer one arrives.
     */
    private fun observeReferredUsersLevelChanges() {
        currentUserId?.let { userId ->
            viewModelScope.launch {
                userRepository.getReferralsListFlow(userId)
                    .collectLatest { ReferredUsersHandler(this@HomeViewModel)(it) }
            }
        }
    }

    internal fun monitorReferredUserLevel(referredUserId: String) {
        // One monitor per referred user, however often the referral list emits
        if (referredUserMonitors[referredUserId]?.isActive == true) return
        // The Job is stored so the guard above can skip ids that are still being watched. The jobs
        // are children of viewModelScope and end when it is cleared. Each profile emission goes to
        // a new ReferredUserLevelMonitor.
        referredUserMonitors[referredUserId] = viewModelScope.launch {
            userRepository.getUserProfileFlow(referredUserId)
                .collectLatest { ReferredUserLevelMonitor(this@HomeViewModel, referredUserId)(it) }
        }
    }

    /**
     * The coin credit and the claimed-mark run as two separate coroutines, concurrently and in no
     * fixed order, so one can succeed while the other fails. The pending event is cleared at once,
     * before either finishes.
     */
    fun claimReferralReward(referredUserId: String, reward: Reward, level: Int) {
        claimReward(reward.coin)

        Log.d("HomeViewModel", "Attempting to claim referral reward for level: $level")
        viewModelScope.launch {
            userRepository.markReferralRewardAsClaimed(currentUserId ?: "", referredUserId, level).onFailure { exception ->
                _errorMessage.value = "Failed to mark referral reward as claimed: ${exception.message}"
            }
        }

        _referredLevelUpEvent.value = null // Consume the event
    }

    // Method to consume the user's level-up event
    fun consumeUserLevelUpEvent() {
        _userLevelUpEvent.value = null
    }

    /**
     * Clears the referred-user event without paying any reward, unlike claimReferralReward.
     */
    fun consumeReferredLevelUpEvent() {
        _referredLevelUpEvent.value = null
    }

    /**
     * Clears rewardClaimed after a claim so that a later claim sets a fresh true.
     */
    fun resetRewardClaimed() {
        _rewardClaimed.value = false
    }

    /**
     * Lets callers set isUpdatingBalance directly, since startMining clears it only on failure.
     */
    fun resetUpdatingValue(state: Boolean)
    {
        _isUpdatingBalance.value = state
    }
}
