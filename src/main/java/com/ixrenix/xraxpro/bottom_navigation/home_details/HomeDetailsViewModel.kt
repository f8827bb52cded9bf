/*
 * Tracks the signed-in user through a Firebase Auth listener and loads that user's referral
 * counts, balance and transfer-code details, plus shared app settings, into LiveData and StateFlow
 * fields for the home details screen. _currentUserId is the shared key: every per-user fetch reads
 * its current value, so it is set before those fetches run, and clearing it wipes the per-user
 * state. A coin transfer runs in stages. initiateTransferProcess checks the input and looks up the
 * recipient by referral code. checkTransferAmountAndInitiateTransfer checks the balance and stores
 * the pending recipient and amount, then either shows the verification dialog or generates a code
 * first. transferBalance uses that stored state, so it must come last. Many members are internal
 * so that the helper handler objects built with this ViewModel can read and write them.
 */
package com.ixrenix.xraxpro.bottom_navigation.home_details

import android.app.Application
import android.content.Intent
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ixrenix.xraxpro.CoinXRAXApplication
import com.ixrenix.xraxpro.database.AppConfigRepository
import com.ixrenix.xraxpro.viewModel.HomeViewModel
import com.google.firebase.auth.FirebaseAuth
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/**
 * Every helper object below (collectors, handlers, claimers) is built with this instance and gets
 * each repository result, so the internal fields form their shared working state.
 */
class HomeDetailsViewModel(application: Application, internal val savedStateHandle: SavedStateHandle) : AndroidViewModel(application) {

    /**
     * The cast throws ClassCastException unless the process Application is CoinXRAXApplication.
     */
    internal val userRepository = (application as CoinXRAXApplication).userRepository
    private val appConfigRepository = AppConfigRepository ()
    private val firebaseAuth = FirebaseAuth.getInstance()
    /**
     * Null means no user is signed in; the fetch functions read this value when they are called,
     * not later.
     */
    internal val _currentUserId = MutableStateFlow<String?>(null)
    val currentUserId: StateFlow<String?> = _currentUserId

    // Enum to represent the state of the Change Code request
    enum class ChangeCodeState {
        /**
         * Cooldown is the value that initiateTransferProcess checks to refuse a transfer;
         * updateChangeCodeTimer sets it while less than one hour has passed since the last change
         * request, and Idle otherwise.
         */
        Idle, Requested,
        Cooldown // Request made, waiting for cooldown
    }

    private val authStateListener = FirebaseAuth.AuthStateListener { auth ->
        val newUserId = auth.currentUser?.uid
        // Because init already loads data for a user who was signed in when the ViewModel was
        // created, this check stops a later callback with the same uid from launching a second set
        // of fetches.
        if (_currentUserId.value != newUserId) { // Only update if the UID has actually changed
            // Assigned before the fetches below because each of them reads _currentUserId.value
            // and would otherwise take the null branch.
            _currentUserId.value = newUserId
            if (newUserId != null) {
                Log.d("HomeDetailsViewModel", "Auth state changed: User logged in ($newUserId). Re-fetching data.")
                fetchReferralData()
                fetchUserBalance()
                fetchTotalReferralCount()
                fetchTransferSecurityInfo() // This will populate _isFirstTimeTransfer and other related fields
                loadCurrentUserReferralCode()
            } else {
                Log.d("HomeDetailsViewModel", "Auth state changed: User logged out. Clearing data.")
                // On sign-out only per-user state is cleared; the reward threshold, bonus amount
                // and app link are not tied to a user and stay loaded.
                _referralCount.value = null
                _userBalance.value = null
                // Reset to 0 rather than null, matching what fetchTotalReferralCount posts when no
                // user is signed in.
                _totalReferralCount.value = 0
                _isFirstTimeTransfer.value = null // Reset first transfer state
                _transferCode.value = null // Clear transfer code
                _transferCodeError.value = null
                _transferSuccess.value = false
                _transferError.value = null
                _remainingChangeCodeTime.value = null // Reset timer
                _changeCodeRequestState.value = ChangeCodeState.Idle
                _referralCodeForSharing.value = null
                // Saved inputs are cleared as well, so typed referral codes, amounts and messages
                // are not restored into another account's session.
                savedStateHandle[KEY_SHARE_REFERRAL_CODE] = null
                savedStateHandle[KEY_REFERRAL_CODE] = null
                savedStateHandle[KEY_AMOUNT] = null
                savedStateHandle[KEY_MESSAGE] = null

            }
        }
    }
    internal val _errorMessage = MutableLiveData<String?>()
    val errorMessage: LiveData<String?> = _errorMessage

    internal val _referralCount = MutableLiveData<Int?>()
    val referralCount: LiveData<Int?> = _referralCount

    internal val _referralRewardThreshold = MutableLiveData<Int>()
    val rewardThreshold: LiveData<Int> = _referralRewardThreshold

    internal val _referralBonus = MutableLiveData<Double>()
    val referralBonus: LiveData<Double> = _referralBonus

    /**
     * Only the first value is read in this class, as the transferable balance used by both
     * transfer checks.
     */
    internal val _userBalance = MutableLiveData<Triple<Double, Double, Double>?>()
    val userBalance: LiveData<Triple<Double, Double, Double>?> = _userBalance
    /**
     * True while a balance fetch is in flight; initiateTransferProcess refuses to start a transfer
     * during that time.
     */
    internal val _transferringBalanceFetch = MutableLiveData<Boolean>()
    val transferringBalanceFetch: LiveData<Boolean> = _transferringBalanceFetch
    // StateFlow to determine if it's the first time transferring
    internal val _isFirstTimeTransfer = MutableStateFlow<Boolean?>(null)
    val isFirstTimeTransfer: StateFlow<Boolean?> = _isFirstTimeTransfer
    internal val _transferCode = MutableLiveData<String?>() // The 4-digit code for the send dialog
    val transferCode: LiveData<String?> = _transferCode
    /**
     * A non-null value asks the screen to show the new code once; onFirstTimeCodeDialogShown sets
     * it back to null.
     */
    internal val _showFirstTimeCodeDialog = MutableLiveData<String?>() // String holds the newly generated first-time code
    val showFirstTimeCodeDialog: LiveData<String?> = _showFirstTimeCodeDialog

    // LiveData to prompt the dialog for verification
    internal val _showVerificationDialog = MutableLiveData<Boolean?>()
    val showVerificationDialog: LiveData<Boolean?> = _showVerificationDialog

    // Transfer specific states
    internal val _transferCodeError = MutableLiveData<String?>()
    val transferCodeError: LiveData<String?> = _transferCodeError
    internal val _transferring = MutableLiveData<Boolean?>()
    val transferring: LiveData<Boolean?> = _transferring

    /**
     * Pending transfer data, in plain fields rather than LiveData: initiateTransferSequence fills
     * the recipient and amount, and transferBalance refuses to run unless both are non-null.
     */
    internal var _recipientIdForTransfer: String? = null
    internal var _amountForTransfer: Double? = null
    internal var _transferMessageForTransaction: String? = null

    internal val _transferSuccess = MutableLiveData<Boolean?>()
    val transferSuccess: LiveData<Boolean?> = _transferSuccess
    // LiveData for Change Code Request state
    internal val _changeCodeRequestState = MutableLiveData(ChangeCodeState.Idle)
    val changeCodeRequestState: LiveData<ChangeCodeState> = _changeCodeRequestState

    /**
     * Milliseconds left in the change-code cooldown, or null when there is none.
     */
    internal val _remainingChangeCodeTime = MutableLiveData<Long?>(null)
    internal val _isTransferCodeSet = MutableStateFlow(false)
    internal val _showChangeTransferCodeDialog = MutableLiveData<Boolean>()
    internal var _changeTransferCodeInput = ""
    internal var _changeTransferCodeConfirmInput = ""
    internal var _changeTransferCodeError: String? = null
    val remainingChangeCodeTime: LiveData<Long?> = _remainingChangeCodeTime

    internal val _transferError = MutableLiveData<String?>()
    val transferError: LiveData<String?> = _transferError
    /**
     * Built directly with the same Application instead of through a ViewModelProvider, so it is a
     * separate instance owned by this ViewModel.
     */
    val homeViewModel = HomeViewModel(application)

    // LiveData for total referral count
    internal val _totalReferralCount = MutableLiveData<Int?>()
    val totalReferralCount: LiveData<Int?> = _totalReferralCount

    // LiveData for the app link
    internal val _appLinkForSharing = MutableLiveData<String?>()
    val appLinkForSharing: LiveData<String?> = _appLinkForSharing

    private val _shareIntent = MutableLiveData<Intent?>()
    val shareIntent: LiveData<Intent?> = _shareIntent
    internal val _referralCodeForSharing = MutableLiveData<String?>()
    val referralCodeForSharing: LiveData<String?> = _referralCodeForSharing

    // Define keys for SavedStateHandle
    private val KEY_REFERRAL_CODE = "referralCode"
    /**
     * KEY_SHARE_REFERRAL_CODE is internal so code outside this class in the module can write the
     * shared referral code under the same key.
     */
    private val KEY_AMOUNT = "transferAmount"
    private val KEY_MESSAGE = "transferMessage"
    internal val KEY_SHARE_REFERRAL_CODE = "shareReferralCode"

    // State management for UI inputs using SavedStateHandle
    // We expose these as LiveData to keep the ViewModel pattern consistent
    val referralCode: LiveData<String?> = savedStateHandle.getLiveData(KEY_REFERRAL_CODE)
    /**
     * getLiveData ties these to the SavedStateHandle, so the values survive process recreation;
     * the update functions at the end write them.
     */
    val transferAmount: LiveData<String?> = savedStateHandle.getLiveData(KEY_AMOUNT)
    val transferMessage: LiveData<String?> = savedStateHandle.getLiveData(KEY_MESSAGE)
    val shareReferralCodeFromSavedState: LiveData<String?> = savedStateHandle.getLiveData(KEY_SHARE_REFERRAL_CODE)

    /**
     * The listener is registered first, then the user-independent settings load, and per-user data
     * loads right away only if a user is already signed in.
     */
    init {
        firebaseAuth.addAuthStateListener(authStateListener) // Add the auth state listener
        fetchAppConfig()
        fetchReferralBonusAmount()
        loadAppLinkForSharing()
        // Initial fetch if user is already logged in when ViewModel is created
        firebaseAuth.currentUser?.uid?.let { uid ->
            _currentUserId.value = uid
            fetchReferralData()
            fetchUserBalance()
            fetchTotalReferralCount()
            fetchTransferSecurityInfo()
            loadCurrentUserReferralCode()
        }
    }

    /**
     * filterNotNull skips signed-out periods, and collectLatest cancels the collector call for an
     * older user id when a new id arrives.
     */
    private fun loadCurrentUserReferralCode() {
        viewModelScope.launch {
            _currentUserId
                .filterNotNull() // Only proceed if userId is not null
                .collectLatest { userId -> CurrentUserReferralCodeCollector(this@HomeDetailsViewModel)(userId) }
        }
    }

    /**
     * Each emitted Result either posts the threshold that claimReferralReward compares against or
     * posts an error message.
     */
    private fun fetchAppConfig() {
        viewModelScope.launch {
            appConfigRepository.getReferralRewardThreshold().collect { result ->
                result.onSuccess { config ->
                    _referralRewardThreshold.value = config
                }.onFailure { exception ->
                    _errorMessage.value = "Failed to fetch app config: ${exception.message}"
                }
            }
        }
    }

    /**
     * With no signed-in user the total is shown as 0 and no request is made.
     */
    private fun fetchTotalReferralCount() {
        val currentUserId = _currentUserId.value
        if (currentUserId == null) {
            _totalReferralCount.value = 0
            return
        }
        viewModelScope.launch {
            userRepository.getTotalReferralCount(currentUserId)
                .collectLatest { result ->
                    result.onSuccess { count ->
                        _totalReferralCount.value = count
                    }.onFailure { exception ->
                        _errorMessage.value = "Failed to fetch total referral count: ${exception.message}"
                        // On failure the total falls back to 0 so the screen still has a number
                        // next to the error message.
                        _totalReferralCount.value = 0
                    }
                }
        }
    }

    /**
     * With no user the count becomes null; claimReferralReward then does nothing, because it only
     * acts on a loaded count.
     */
    internal fun fetchReferralData() {
        val currentUserId = _currentUserId.value
        if (currentUserId == null) {
            _referralCount.value = null
            return
        }
        viewModelScope.launch {
            userRepository.getReferralCount(currentUserId).collectLatest { result ->
                result.onSuccess { count ->
                    _referralCount.value = count
                }.onFailure { exception ->
                    _errorMessage.value = "Failed to fetch referral data: ${exception.message}"
                }
            }
        }
    }

    private fun fetchReferralBonusAmount() {
        viewModelScope.launch {
            appConfigRepository.getFifteenRefBonus().collectLatest { result ->
                result.onSuccess { amount ->
                    _referralBonus.value = amount
                }.onFailure { exception ->
                    _errorMessage.value = "Failed to fetch referral bonus: ${exception.message}"
                }
            }
        }
    }

    /**
     * The threshold, bonus and count are read from LiveData when the coroutine runs, so all three
     * must have loaded. With a threshold of 15, a count of 14 posts "Referrals must be equal to
     * 15", while 15 or more starts updateReferralListForClaim. If the count is still null, the let
     * block is skipped and no message is posted.
     */
    fun claimReferralReward() {
        val currentUserId = _currentUserId.value
        if (currentUserId == null) {
            _errorMessage.value = "User not logged in to claim reward."
            return
        }
        viewModelScope.launch {
            val rewardThreshold = _referralRewardThreshold.value
            val bonusAmount = _referralBonus.value
            if (rewardThreshold == null || bonusAmount == null) {
                _errorMessage.value = "Referral reward configuration not loaded."
                return@launch
            }

            _referralCount.value?.let { count ->
                if (count >= rewardThreshold) {
                    userRepository.updateReferralListForClaim(currentUserId, rewardThreshold)
                        .collectLatest { ReferralRewardClaimer(this@HomeDetailsViewModel, currentUserId, bonusAmount)(it) }
                } else {
                    _errorMessage.value = "Referrals must be equal to $rewardThreshold"
                }
            }
        }
    }

    /**
     * Sets the loading flag before launching, and both the success and failure branches clear it
     * again, so initiateTransferProcess is not blocked after a failed fetch.
     */
    fun fetchUserBalance() {
        val currentUserId = _currentUserId.value
        if (currentUserId == null) {
            _userBalance.value = null // Clear previous balance
            _transferringBalanceFetch.value = false
            return
        }
        _transferringBalanceFetch.value = true
        viewModelScope.launch {
            userRepository.getUserBalance(currentUserId).collectLatest { result ->
                result.onSuccess { balanceData ->
                    _userBalance.value = balanceData
                    _transferringBalanceFetch.value = false
                }.onFailure { exception ->
                    _errorMessage.value = "Failed to fetch balance: ${exception.message}"
                    _transferringBalanceFetch.value = false
                }
            }
        }
    }

    // Function to fetch the user's first-time transfer status AND their current transfer code
    private fun fetchTransferSecurityInfo() {
        // With no user both the first-time flag and the code are reset to null; otherwise every
        // emitted result goes to TransferSecurityInfoHandler.
        val currentUserId = _currentUserId.value
        if (currentUserId == null) {
            _isFirstTimeTransfer.value = null // Indicate loading or not applicable
            _transferCode.value = null
            return
        }
        viewModelScope.launch {
            userRepository.getUserTransferSecurityInfo(currentUserId).collectLatest { TransferSecurityInfoHandler(this@HomeDetailsViewModel)(it) }
        }
    }

    /**
     * nextInt(10000) gives 0 to 9999 and %04d pads with leading zeros, so the code is always four
     * characters; for example, 42 becomes "0042".
     */
    private fun generateFourDigitCode(): String {
        val random = SecureRandom()
        return String.format("%04d", random.nextInt(10000))
    }

    /**
     * Checks run in order and the first failure sets _transferError and returns. For example,
     * "12.5" parses but 12.5 % 1 is 0.5, so it is rejected, "-3" and "0" fail the positivity
     * check, "abc" gives null, and "100" passes as 100.0.
     */
    fun initiateTransferProcess(recipientCode: String, amountStr: String, transferMessage: String) {
        _transferError.value = null
        _transferCodeError.value = null

        // Block transfer if in cooldown period
        if (_changeCodeRequestState.value == ChangeCodeState.Cooldown) {
            _transferError.value = "You can proceed with a new code one day later."
            return
        }
        if (_transferringBalanceFetch.value == true) {
            _transferError.value = "Fetching balance, please wait..."
            return
        }
        if (recipientCode.isEmpty()) {
            _transferError.value = "Please enter the recipient's referral code."
            return
        }
        if (amountStr.isEmpty()) {
            _transferError.value = "Please enter the amount of coins to send."
            return
        }
        // Validate the entered amount as a whole number
        val amount = amountStr.toDoubleOrNull()
        if (amount == null || amount <= 0 || amount % 1 != 0.0) { // Check for null, zero, negative, or decimal
            _transferError.value = "Please enter a valid whole number of coins."
            return
        }
        // Pending recipient and amount are cleared before the lookup, so transferBalance called
        // before the lookup finishes reports missing information instead of reusing an earlier
        // recipient.
        _recipientIdForTransfer = null
        _amountForTransfer = null
        _transferMessageForTransaction = transferMessage
        // Get recipient ID early and then proceed
        getRecipientIdFromReferralCodeForTransfer(recipientCode, amount)
    }

    /**
     * Called with the code the user typed in the verification dialog. The balance checks are
     * repeated here because the balance can change after checkTransferAmountAndInitiateTransfer
     * ran. _transferring is set to false on every early exit in this method; each code emission is
     * passed to verifyTransferCode together with the sender, recipient, amount and message.
     */
    fun transferBalance(enteredCode: String) {
        val recipientId = _recipientIdForTransfer
        val amount = _amountForTransfer
        val message = _transferMessageForTransaction

        if (recipientId != null && amount != null) {
            _transferCodeError.value = null
            _transferring.value = true
            val currentUserId = _currentUserId.value // This is the sender's ID
            if (currentUserId == null) {
                _transferError.value = "User not logged in to transfer balance."
                _transferring.value = false
                return
            }

            viewModelScope.launch {
                // Get the current balance for minimum amount check
                val currentTransferableBalance = _userBalance.value?.first
                if (currentTransferableBalance == null) {
                    _transferError.value = "Your balance is not available. Please try again."
                    _transferring.value = false
                    return@launch
                }

                // Check minimum balance (1 coin)
                if (amount < 1.0) {
                    _transferError.value = "The minimum transfer amount is 1 coin."
                    _transferring.value = false
                    return@launch
                }

                // Check against transferable balance
                if (amount > currentTransferableBalance) {
                    _transferError.value = "Insufficient transferable balance for transfer."
                    _transferring.value = false
                    return@launch
                }

                // Use the currentUserId (sender's ID) to fetch their latest transfer code
                userRepository.getLatestTransferCode(currentUserId).collectLatest { verifyTransferCode(enteredCode, currentUserId, recipientId, amount, message, it) }
            }
        } else {
            _transferError.value = "Transfer information is missing. Please try again."
        }
    }

    /**
     * The amount travels with the lookup result into RecipientIdFromReferralCodeHandler, because
     * _amountForTransfer was cleared in initiateTransferProcess.
     */
    private fun getRecipientIdFromReferralCodeForTransfer(referralCode: String, transferAmount: Double) {
        viewModelScope.launch {
            userRepository.getUserIdFromReferralCode(referralCode).collectLatest { RecipientIdFromReferralCodeHandler(this@HomeDetailsViewModel, transferAmount)(it) }
        }
    }


    /**
     * Performs the same balance checks as transferBalance but leaves _transferring alone; the
     * pending recipient and amount are stored only after all checks pass.
     */
    internal fun checkTransferAmountAndInitiateTransfer(recipientId: String, amount: Double) {
        viewModelScope.launch {
            val currentBalance = _userBalance.value?.first // First is the transferable balance

            if (currentBalance == null) {
                _transferError.value = "Your balance is not available. Please try again."
                return@launch
            }

            if (amount < 1.0) {
                _transferError.value = "The minimum transfer amount is 1 coin."
                return@launch
            }

            if (amount > currentBalance) {
                _transferError.value = "Insufficient transferable balance for transfer."
                return@launch
            }

            // All checks passed, proceed with the transfer UI flow
            initiateTransferSequence(recipientId, amount)
        }
    }

    /**
     * Stores the pending transfer before choosing a dialog. An existing code goes straight to
     * verification; an empty or missing code means a new one has to be created and shown first.
     */
    private fun initiateTransferSequence(recipientId: String, amount: Double) {
        _recipientIdForTransfer = recipientId
        _amountForTransfer = amount

        viewModelScope.launch {
            val existingCode = _transferCode.value // User's current active transfer code

            if (!existingCode.isNullOrEmpty()) {
                _showVerificationDialog.value = true
            } else {
                generateAndSaveNewCodeForTransfer() // This will generate a code and show it
            }
        }

    }
    /**
     * The code is generated before the user check; with no signed-in user nothing is saved or
     * shown. SaveNewCodeForTransferHandler receives the same code that was written.
     */
    private fun generateAndSaveNewCodeForTransfer() {
        val newCode = generateFourDigitCode()
        val currentUserId=_currentUserId.value
        if (currentUserId != null) {
            viewModelScope.launch {
                userRepository.updateUserTransferSecurityInfo(currentUserId, false, newCode, System.currentTimeMillis())
                    .collectLatest { SaveNewCodeForTransferHandler(this@HomeDetailsViewModel, newCode)(it) }
            }
        }
    }

    /**
     * Each call launches another collector on the security info, whose results go to
     * handleChangeTransferCodeResult with the user id captured at call time.
     */
    fun requestChangeTransferCode() {
        val currentUserId = _currentUserId.value
        if (currentUserId != null) {
            viewModelScope.launch {
                userRepository.getUserTransferSecurityInfo(currentUserId)
                    .collectLatest { handleChangeTransferCodeResult(currentUserId, it) }
            }
        }
    }

    internal fun startChangeCodeTimer(requestedAt: Long? = null) {
        viewModelScope.launch { runChangeCodeTimer(requestedAt) }
    }

    /**
     * Example: if the last change was 20 minutes ago, timePassed is 1,200,000 ms and timeRemaining
     * is 3,600,000 − 1,200,000 = 2,400,000, so the state is Cooldown with 2,400,000 and a timer
     * starts. At 70 minutes timeRemaining is negative, so the state becomes Idle. A null
     * codeGeneratedAt counts as 0, so any request time is later than it.
     */
    internal fun updateChangeCodeTimer(lastChangedAt: Long?, codeGeneratedAt: Long?) {
        if (lastChangedAt != null) {
            val timePassed = System.currentTimeMillis() - lastChangedAt
            val oneHourInMillis = TimeUnit.HOURS.toMillis(1)
            val timeRemaining = oneHourInMillis - timePassed

            if (timeRemaining > 0) {
                _changeCodeRequestState.value = ChangeCodeState.Cooldown
                _remainingChangeCodeTime.value = timeRemaining
                startChangeCodeTimer(lastChangedAt)
            } else {
                _changeCodeRequestState.value = ChangeCodeState.Idle
                _remainingChangeCodeTime.value = null
                // The hour passed with no code made since the request: make it as the timer's end does
                if (lastChangedAt > (codeGeneratedAt ?: 0L)) generateAndShowNewCode()
            }
        } else {
            _changeCodeRequestState.value = ChangeCodeState.Idle
            _remainingChangeCodeTime.value = null
        }
    }

    /**
     * Uses named arguments and leaves the parameters not named here at their defaults; with no
     * signed-in user nothing happens.
     */
    internal fun generateAndShowNewCode() {
        val currentUserId = _currentUserId.value
        if (currentUserId != null) {
            val newCode = generateFourDigitCode()
            viewModelScope.launch {
                userRepository.updateUserTransferSecurityInfo(
                    userId = currentUserId,
                    transferCode = newCode,
                    generatedAt = System.currentTimeMillis() // Update generation timestamp
                )
                    .collectLatest { ShowNewCodeHandler(this@HomeDetailsViewModel, newCode)(it) }
            }
        }
    }
    /**
     * Exactly one hour counts as passed because the comparison is >=.
     */
    internal fun isOneHourPassed(lastTime: Long?): Boolean {
        return if (lastTime != null) {
            val timeSince = System.currentTimeMillis() - lastTime
            val oneHourInMillis = TimeUnit.HOURS.toMillis(1)
            timeSince >= oneHourInMillis
        } else {
            true // If the last time was never set, change is allowed
        }
    }
    // Function to be called when the first-time dialog is dismissed
    fun onFirstTimeCodeDialogDismissed() {
        // Closing the first-time code dialog opens verification next, so the user enters the code
        // they were just shown.
        _showVerificationDialog.value = true
    }

    // Function to be called when the verification dialog is dismissed
    fun cancelVerificationDialog() {
        _showVerificationDialog.value = false
    }

    fun onVerificationDialogDismissed() {
        _showVerificationDialog.value = false
    }

    // Clear transfer error message
    fun clearTransferError() {
        _transferError.value = null
    }

    // Clear transfer code error message
    fun clearTransferCodeError() {
        _transferCodeError.value = null
    }
    fun clearErrorMessage(){
        // Sets an empty string rather than null, so observers must treat "" as no message.
        _errorMessage.value= ""
    }

    /**
     * Resets the success flag and both error fields together, so a consumed result does not show
     * again when observers reattach.
     */
    fun onTransferSuccessConsumed() {
        _transferSuccess.value = false
        _transferError.value = null
        _transferCodeError.value = null
    }

    fun resetShareIntent() {
        // LiveData gives its last value to new observers, so clearing it stops the share sheet
        // from opening again after the screen is recreated.
        _shareIntent.value = null
    }

    fun onFirstTimeCodeDialogShown() {
        // Cleared after display for the same reason, so the first-time code dialog appears only
        // once.
        _showFirstTimeCodeDialog.value = null
    }

    private fun loadReferralCodeForSharing() {
    }

    private fun loadAppLinkForSharing() {
        viewModelScope.launch {
            appConfigRepository.getAppLink().collectLatest { result ->
                result.onSuccess { appLink ->
                    _appLinkForSharing.value = appLink
                }.onFailure { exception ->
                    _errorMessage.value = "Failed to fetch app link: ${exception.message}"
                }
            }
        }
    }

    /**
     * Needs both the user's referral code and the configured app link; if either is null or empty,
     * only an error message is posted.
     */
    fun onInviteFriendsClicked() {
        val referralCode = _referralCodeForSharing.value
        val appLink = _appLinkForSharing.value

        if (referralCode.isNullOrEmpty() || appLink.isNullOrEmpty()) {
            _errorMessage.value = "Error creating share link. Please try again."
            return
        }

        // For example, referral code AB12 and link L give "…Use my referral code: AB12 to get
        // started. Download here: L".
        val shareMessage = "Join our awesome app! Use my referral code: $referralCode to get started. Download here: $appLink"

        // A plain-text ACTION_SEND intent; the screen observes shareIntent to start it, then calls
        // resetShareIntent.
        val sendIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, shareMessage)
            type = "text/plain"
        }
        _shareIntent.value = sendIntent
    }

    // ------------------------------------
    // State update functions
    // ------------------------------------

    fun updateReferralCode(code: String) {
        // Writing to the SavedStateHandle key updates the matching referralCode LiveData above.
        savedStateHandle[KEY_REFERRAL_CODE] = code
    }

    fun updateTransferAmount(amount: String) {
        savedStateHandle[KEY_AMOUNT] = amount
    }

    fun updateTransferMessage(message: String) {
        savedStateHandle[KEY_MESSAGE] = message
    }

    override fun onCleared() {
        super.onCleared()
        // FirebaseAuth is a process-wide instance, so without this removal it would keep this
        // cleared ViewModel reachable and keep calling its listener.
        firebaseAuth.removeAuthStateListener(authStateListener)
    }
}
