/*
 * Runs the authentication screens: sign-up, email/password sign-in, Google sign-in, password
 * reset, email verification, sign-out and referral handling, each reporting its progress through
 * its own LiveData or StateFlow. Text inputs are kept in SavedStateHandle so they survive process
 * recreation. A FirebaseAuth listener, added in init and removed in onCleared, keeps currentUser
 * in step with Firebase and restarts the referral-check observation for each signed-in user. After
 * a successful sign-in, the code decides whether this is a first login by checking whether a
 * profile exists. For a new user it creates a referral code and writes the profile, flags,
 * referrals and presence records, then fetches the FCM token, stores it and starts observing the
 * referral check. Only one referral observation job is kept running at a time.
 */
package com.ixrenix.xraxpro.authentication.viewmodel

import android.util.Log
import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixrenix.xraxpro.authentication.ReferralCodeManager
import com.ixrenix.xraxpro.authentication.entities.User
import com.ixrenix.xraxpro.authentication.entities.UserFlags
import com.ixrenix.xraxpro.authentication.entities.UserPresence
import com.ixrenix.xraxpro.authentication.entities.UserProfile
import com.ixrenix.xraxpro.authentication.entities.UserReferrals
import com.ixrenix.xraxpro.authentication.usecases.CreateUserFlagsUseCase
import com.ixrenix.xraxpro.authentication.usecases.CreateUserPresenceUseCase
import com.ixrenix.xraxpro.authentication.usecases.CreateUserProfileUseCase
import com.ixrenix.xraxpro.authentication.usecases.CreateUserReferralsUseCase
import com.ixrenix.xraxpro.authentication.usecases.GetCurrentUserUseCase
import com.ixrenix.xraxpro.authentication.usecases.GetReferralCheckValueUseCase
import com.ixrenix.xraxpro.authentication.usecases.GoogleSignInUseCase
import com.ixrenix.xraxpro.authentication.usecases.HasBeenReferredUseCase
import com.ixrenix.xraxpro.authentication.usecases.IsEmailVerifiedUseCase
import com.ixrenix.xraxpro.authentication.usecases.IsUserProfileExistsUseCase
import com.ixrenix.xraxpro.authentication.usecases.SendPasswordResetEmailUseCase
import com.ixrenix.xraxpro.authentication.usecases.SendVerificationEmailUseCase
import com.ixrenix.xraxpro.authentication.usecases.SignInUseCase
import com.ixrenix.xraxpro.authentication.usecases.SignOutUseCaseAuth
import com.ixrenix.xraxpro.authentication.usecases.SignUpUseCase
import com.ixrenix.xraxpro.authentication.usecases.StoreFcmTokenUseCase
import com.ixrenix.xraxpro.authentication.usecases.UpdateReferralCheckUseCase
import com.ixrenix.xraxpro.authentication.usecases.UpdateUserPresenceUseCase
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Every collaborator is passed in through the constructor, except the FirebaseAuth and
 * FirebaseMessaging singletons, which are fetched directly wherever they are needed.
 */
class AuthenticationViewModel(
    private val signInUseCase: SignInUseCase,
    private val signUpUseCase: SignUpUseCase,
    private val signOutUseCase: SignOutUseCaseAuth,
    private val getCurrentUserUseCase: GetCurrentUserUseCase,
    private val sendVerificationEmailUseCase: SendVerificationEmailUseCase,
    private val createUserProfileUseCase: CreateUserProfileUseCase,
    private val createUserFlagsUseCase: CreateUserFlagsUseCase,
    private val createUserReferralsUseCase: CreateUserReferralsUseCase,
    private val isUserProfileExistsUseCase: IsUserProfileExistsUseCase,
    private val googleSignInUseCase: GoogleSignInUseCase,
    private val createUserPresenceUseCase: CreateUserPresenceUseCase,
    private val isEmailVerifiedUseCase: IsEmailVerifiedUseCase,
    private val sendPasswordResetEmailUseCase: SendPasswordResetEmailUseCase,
    private val updateUserPresenceUseCase: UpdateUserPresenceUseCase,
    private val hasBeenReferredUseCase: HasBeenReferredUseCase,
    private val updateReferralCheckUseCase: UpdateReferralCheckUseCase,
    private val getReferralCheckValueUseCase: GetReferralCheckValueUseCase,
    private val storeFcmTokenUseCase: StoreFcmTokenUseCase,
    private val savedStateHandle: SavedStateHandle
) : ViewModel() {

    // --- State for Navigation/Screen flow ---
    private val _currentFragment = MutableStateFlow<String?>(null)
    /**
     * validateInput compares this value with the literal "signup_fragment" to choose which error
     * state to build, so the name set for the sign-up screen must match that string exactly.
     */
    val currentFragment: StateFlow<String?> = _currentFragment

    fun setCurrentFragment(fragmentName: String) {
        _currentFragment.value = fragmentName
        // Switching screens clears every flow state, including referral status and initial-data
        // creation, so the new screen's observers do not react to a Success or Error left over
        // from the previous screen.
        resetAuthenticationStates()
    }

    // --- Input Fields (Managed by SavedStateHandle) ---
    var email: String = savedStateHandle.get<String>("email") ?: ""
        set(value) {
            // Reads go to the backing field. The copy in the handle is what the initializer above
            // reads back after recreation, giving an empty string when the key is absent. Each
            // setter must use the same key as its initializer, or the restored value is lost.
            field = value
            savedStateHandle["email"] = value
        }
    var password: String = savedStateHandle.get<String>("password") ?: ""
        set(value) {
            field = value
            savedStateHandle["password"] = value
        }
    var displayName: String = savedStateHandle.get<String>("displayName") ?: ""
        set(value) {
            field = value
            savedStateHandle["displayName"] = value
        }
    var confirmPassword: String = savedStateHandle.get<String>("confirmPassword") ?: ""
        set(value) {
            field = value
            savedStateHandle["confirmPassword"] = value
        }
    var resetPasswordEmail: String = savedStateHandle.get<String>("resetPasswordEmail") ?: ""
        set(value) {
            field = value
            savedStateHandle["resetPasswordEmail"] = value
        }
    // --- LiveData for UI State Management ---
    private val _signUpState = MutableLiveData<SignUpState>()
    val signUpState: LiveData<SignUpState> = _signUpState

    private val _signInState = MutableLiveData<SignInState>()
    val signInState: LiveData<SignInState> = _signInState

    private val _currentUser = MutableLiveData<User?>()
    val currentUser: LiveData<User?> = _currentUser

    private val _googleSignInState = MutableLiveData<GoogleSignInState>()
    val googleSignInState: LiveData<GoogleSignInState> = _googleSignInState

    private val _verificationState = MutableLiveData<VerificationState>()
    val verificationState: LiveData<VerificationState> = _verificationState

    internal val _referralCheckStatus = MutableLiveData<Boolean?>()
    val referralCheckStatus: LiveData<Boolean?> = _referralCheckStatus

    // --- Input Validation Error States ---
    private val _emailError = MutableLiveData<String?>()
    val emailError: LiveData<String?> = _emailError

    private val _passwordError = MutableLiveData<String?>()
    val passwordError: LiveData<String?> = _passwordError

    /**
     * Only checkEmailVerificationStatus sets this, after an email/password sign-in. Neither
     * sign-out nor resetAuthenticationStates clears it, so it keeps its last value until the next
     * such sign-in.
     */
    private val _isEmailVerified = MutableLiveData<Boolean>()
    val isEmailVerified: LiveData<Boolean> = _isEmailVerified

    private val _referralAppliedState = MutableLiveData<ReferralState>()
    val referralAppliedState: LiveData<ReferralState> = _referralAppliedState

    // --- StateFlow for Critical App Logic (like post-login data creation) ---
    private val _initialDataCreationState = MutableStateFlow<InitialDataCreationState>(InitialDataCreationState.Idle)
    /**
     * Starts as Idle. Both sign-in paths set it back to Idle before they launch, so a collector
     * waiting for Success reacts only to the current attempt.
     */
    val initialDataCreationState: StateFlow<InitialDataCreationState> = _initialDataCreationState.asStateFlow()

    // --- Init Block: Firebase Auth Listener ---
    private val authStateListener: FirebaseAuth.AuthStateListener

    /**
     * Because registration happens here and removal happens in onCleared, the listener lives
     * exactly as long as this view model.
     */
    init {
        // Listen for Firebase Auth state changes
        authStateListener = FirebaseAuth.AuthStateListener { firebaseAuth ->
            val firebaseUser = firebaseAuth.currentUser
            // Builds the app User from the Firebase user, using empty strings for a missing email
            // or display name, and null when signed out. This overwrites any value that a sign-in
            // path put into currentUser.
            _currentUser.value = firebaseUser?.let { user ->
                User(
                    uid = user.uid,
                    email = user.email ?: "",
                    displayName = user.displayName ?: "",
                    isEmailVerified = user.isEmailVerified
                )
            }

            // The listener fires on every auth state change. Each non-null call starts a new
            // referral-status observation in place of the previous one.
            if (firebaseUser != null) {
                observeReferralCheckStatus(firebaseUser.uid)
                Log.d("AuthViewModel", "User ID changed: ${firebaseUser.uid}, re-observing referral status.")
            } else {
                // The job is cancelled before the status is cleared, so a collection still running
                // cannot write the previous user's value back after sign-out.
                referralCheckJob?.cancel()
                _referralCheckStatus.value = null // Reset status on sign out
                Log.d("AuthViewModel", "User signed out, _referralCheckStatus reset to null.")
            }
        }
        FirebaseAuth.getInstance().addAuthStateListener(authStateListener)
    }

    override fun onCleared() {
        // The auth instance outlives this view model, so its listener goes with it
        FirebaseAuth.getInstance().removeAuthStateListener(authStateListener)
        super.onCleared()
    }

    // --- Authentication Actions ---

    fun signUp() {
        // Validation runs before any coroutine starts, so field errors reach the UI at once and no
        // Loading state is shown for invalid input.
        val result = validateInput()
        if (result is SignUpState.Error) { // Checking if it's specifically a SignUp error
            _signUpState.value = result
            return
        }

        viewModelScope.launch {
            _signUpState.value = SignUpState.Loading
            val signUpResult = signUpUseCase(email, password)
            if (signUpResult.isSuccess) {
                val user = signUpResult.getOrThrow()
                _signUpState.value = SignUpState.Success(user)
                // sendVerificationEmail launches its own coroutine and drives verificationState on
                // its own. signUpState already shows Success even if sending the email then fails.
                sendVerificationEmail()
            } else {
                // When the failure carries no exception message, a fixed fallback text is used
                // instead.
                _signUpState.value = SignUpState.Error(signUpResult.exceptionOrNull()?.message ?: "SignUp failed")
            }
        }
    }

    fun signIn() {
        val result = validateSignInInput()
        if (result is SignInState.Error) { // Checking if it's specifically a SignIn error
            _signInState.value = result
            return
        }

        // Reset critical states for a new sign-in attempt
        _initialDataCreationState.value = InitialDataCreationState.Idle
        _referralCheckStatus.value = null

        // Launched only once the state resets above are done, so observers see Idle and a null
        // referral status before they see Loading.
        viewModelScope.launch {
            _signInState.value = SignInState.Loading
            val signInResult = signInUseCase(email, password)
            if (signInResult.isSuccess) {
                val firebaseUser = signInResult.getOrThrow()
                _signInState.value = SignInState.Success(firebaseUser)
                _currentUser.value = signInResult.getOrNull() // `signInResult.getOrNull()` is equivalent to `firebaseUser`

                // This check runs in its own coroutine. isEmailVerified may update before or after
                // the FCM token callback below.
                checkEmailVerificationStatus()

                // This is a login, so we store token and observe referral.
                firebaseUser.uid.let { userId ->
                    FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            val token = task.result
                            Log.d("AuthViewModel", "FCM Token for $userId (Custom): $token")
                            // storeFcmToken returns at once when the token is null, so no store is
                            // attempted in that case.
                            storeFcmToken(userId, token)
                        } else {
                            Log.w("AuthViewModel", "Failed to get FCM token for $userId (Custom)", task.exception)
                        }
                        // Referral observation starts whether or not the token was obtained. It
                        // cancels any observation the auth listener already started, so only one
                        // collector stays active.
                        observeReferralCheckStatus(userId) // Start observing referral status
                    }
                }
            } else {
                _signInState.value = SignInState.Error(signInResult.exceptionOrNull()?.message ?: "SignIn failed")
            }
        }
    }

    /**
     * For a new user, a referral code is requested from ReferralCodeManager before any record is
     * written. An existing user goes straight to Success. The email and displayName parameters
     * shadow the view model fields of the same names.
     */
    fun createUserInitialDataIfFirstLogin(userId: String, email: String, displayName: String) {
        viewModelScope.launch {
            if (isFirstLogin(userId)) {
                Log.d("AuthViewModel", "First login for user: $userId. Creating initial data.")

                ReferralCodeManager.createUserReferral(userId) { referralCode ->
                    val userReferrals = UserReferrals(referralCode = referralCode)
                    // isEmailVerified is passed as true here, so UserFlags.isVerified starts as
                    // true for every user created through this path.
                    createUserInitialDataInternal(userId, email, displayName, true, userReferrals, referralCode)
                }
            } else {
                Log.d("AuthViewModel", "User profile exists for: $userId. Skipping initial data creation.")
                // Success is published before the token fetch completes, so observers can move on
                // before the token is stored or the referral observation begins.
                _initialDataCreationState.value = InitialDataCreationState.Success

                FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        val token = task.result
                        Log.d("AuthViewModel", "FCM Token for existing user $userId (email/pass): $token")
                        storeFcmToken(userId, token)
                    } else {
                        Log.w("AuthViewModel", "Failed to get FCM token for existing user $userId (email/pass)", task.exception)
                    }
                    observeReferralCheckStatus(userId)
                }
            }
        }
    }

    /**
     * Writes the four per-user records, then publishes the outcome through
     * initialDataCreationState. It is reached only from inside a ReferralCodeManager callback,
     * once a referral code exists.
     */
    private fun createUserInitialDataInternal(
        userId: String,
        email: String,
        displayName: String,
        isEmailVerified: Boolean? = false,
        referrals: UserReferrals,
        referralCode: String? = null
    ) {
        viewModelScope.launch {
            _initialDataCreationState.value = InitialDataCreationState.Loading

            // registrationDate is wall-clock epoch milliseconds, taken at the moment this
            // coroutine runs.
            val userProfile = UserProfile(
                name = displayName,
                email = email,
                registrationDate = System.currentTimeMillis(),
                referralCode = referralCode
            )
            val userFlags = UserFlags(isVerified = isEmailVerified)
            val userPresence = UserPresence()

            // The four writes run one after another, each awaited. A failed write does not stop
            // the later ones, so some records may already exist when the Error branch is taken.
            val userProfileResult = createUserProfileUseCase(userId, userProfile)
            val userFlagsResult = createUserFlagsUseCase(userId, userFlags)
            val userReferralsResult = createUserReferralsUseCase(userId, referrals)
            val userPresenceResult = createUserPresenceUseCase(userId, userPresence)

            // All four results must succeed. Otherwise the state becomes Error, and neither token
            // storage nor referral observation happens for this user.
            if (userProfileResult.isSuccess && userFlagsResult.isSuccess && userReferralsResult.isSuccess && userPresenceResult.isSuccess) {
                FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        val token = task.result
                        Log.d("AuthViewModel", "FCM Token for $userId: $token")
                        storeFcmToken(userId, token)
                    } else {
                        Log.w("AuthViewModel", "Failed to get FCM token for $userId", task.exception)
                    }
                    // Unlike the existing-user branches, Success here waits until the token
                    // request has finished, whichever way it ended.
                    _initialDataCreationState.value = InitialDataCreationState.Success
                    observeReferralCheckStatus(userId)
                }
            } else {
                _initialDataCreationState.value = InitialDataCreationState.Error
                Log.e("AuthViewModel", "Failed to create all initial user data for $userId.")
            }
        }
    }

    private fun storeFcmToken(userId: String, token: String?) {
        if (token == null) return

        // Each call launches a separate collection, so repeated sign-ins can add collectors that
        // run until their flow completes or the scope is cleared. Within one collection,
        // collectLatest drops unfinished handling of a result when a newer one arrives.
        viewModelScope.launch {
            // Directly collect the Flow returned by the use case
            storeFcmTokenUseCase(userId, token).collectLatest { result ->
                storeFcmTokenResult(userId, result)
            }
        }
    }

    /**
     * Resets state and launches in the same order as signIn, but with no input validation and no
     * verification-status check. The first-login decision is made inline here rather than through
     * createUserInitialDataIfFirstLogin.
     */
    fun signInWithGoogleAccount(account: GoogleSignInAccount) {
        // Reset critical states for a new sign-in attempt
        _initialDataCreationState.value = InitialDataCreationState.Idle
        _referralCheckStatus.value = null

        viewModelScope.launch {
            _googleSignInState.value = GoogleSignInState.Loading
            // Only the ID token is passed to the Firebase credential; the access-token argument is
            // null.
            val credential = GoogleAuthProvider.getCredential(account.idToken, null)

            val googleSignInResult = googleSignInUseCase(credential)

            if (googleSignInResult.isSuccess) {
                val firebaseUser = googleSignInResult.getOrThrow()
                _googleSignInState.value = GoogleSignInState.Success(firebaseUser)
                _currentUser.value = firebaseUser

                // A new user's profile is built from the Google account, not from the email or
                // displayName fields, with empty strings when the account lacks them.
                val googleDisplayName = account.displayName
                val googleEmail = account.email ?: ""

                firebaseUser.uid.let { userId ->
                    if (isFirstLogin(userId)) {
                        Log.d("AuthViewModel", "Google Sign-in: First login for user: $userId. Creating initial data.")
                        // As on the email path, verification is passed as true and the records are
                        // written only after the referral code comes back.
                        ReferralCodeManager.createUserReferral(userId) { referralCode ->
                            val userReferrals = UserReferrals(referralCode = referralCode)
                            createUserInitialDataInternal(
                                userId,
                                googleEmail,
                                googleDisplayName ?: "",
                                true,
                                userReferrals,
                                referralCode
                            )
                        }
                    } else {
                        Log.d("AuthViewModel", "Google Sign-in: User profile exists for: $userId. Skipping initial data creation.")
                        // Published before the token request below completes, as in the
                        // email/password existing-user branch.
                        _initialDataCreationState.value = InitialDataCreationState.Success

                        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                            if (task.isSuccessful) {
                                val token = task.result
                                Log.d("AuthViewModel", "FCM Token for $userId (Google): $token")
                                storeFcmToken(userId, token)
                            } else {
                                Log.w("AuthViewModel", "Failed to get FCM token for $userId (Google)", task.exception)
                            }
                            observeReferralCheckStatus(userId)
                        }
                    }
                }
            } else {
                _googleSignInState.value = GoogleSignInState.Error(googleSignInResult.exceptionOrNull()?.message ?: "Google Sign-in failed")
            }
        }
    }

    // --- Referral Logic ---

    private var referralCheckJob: Job? = null

    /**
     * Called from the auth listener, both sign-in paths, initial data creation and
     * updateReferralCheck, often for the same user in quick succession. Cancelling and replacing
     * the job keeps exactly one collector alive.
     */
    private fun observeReferralCheckStatus(userId: String) {
        // A newer observation replaces the previous one, which may be another user's
        referralCheckJob?.cancel()
        referralCheckJob = viewModelScope.launch {
            // referralCheckStatus is null while loading, signed out or on error, and holds the
            // stored value on success. Each emission replaces the previous one.
            getReferralCheckValueUseCase(userId).collectLatest { result ->
                observeReferralCheckStatusResult(userId, result)
            }
        }
    }

    fun applyReferralCode(referralCode: String) {
        viewModelScope.launch {
            // Loading is set first. Whichever callback handleReferral calls later replaces it with
            // Success or Error carrying the given message.
            _referralAppliedState.value = ReferralState.Loading
            try {
                // The catch only covers exceptions thrown while handleReferral itself executes.
                // Errors reported through its error callback take the second lambda instead.
                ReferralCodeManager.handleReferral(referralCode,
                    { message ->
                        _referralAppliedState.value = ReferralState.Success(message)
                    },
                    { errorMessage ->
                        _referralAppliedState.value = ReferralState.Error(errorMessage)
                    }
                )
            } catch (e: Exception) {
                _referralAppliedState.value = ReferralState.Error("An unexpected error occurred.")
                Log.e("AuthViewModel", "Error applying referral code: ${e.message}")
            }
        }
    }

    fun updateReferralCheck(userId: String) {
        viewModelScope.launch {
            // The result is only logged. No LiveData reflects a failed update, and the referral
            // status is refreshed only on success.
            val result = updateReferralCheckUseCase(userId)
            if (result.isSuccess) {
                Log.d("AuthViewModel", "Referral check updated successfully for user: $userId")
                observeReferralCheckStatus(userId) // Refresh status after update
            } else {
                Log.e("AuthViewModel", "Error updating referral check for user $userId: ${result.exceptionOrNull()?.message}")
            }
        }
    }

    fun skipReferral() {
        // Nothing happens when currentUser is null, that is, when no user is signed in.
        currentUser.value?.uid?.let { userId ->
            updateReferralCheck(userId)
        }
    }

    suspend fun hasBeenReferred(userId: String): kotlin.Result<Boolean> {
        // Returns the use case result unchanged. Because it is a suspend function, callers must
        // invoke it from a coroutine.
        return hasBeenReferredUseCase(userId)
    }

    // --- Password Reset Logic ---

    fun sendPasswordResetEmail() {
        // Only resetPasswordEmail is validated, with the platform email pattern. The sign-in email
        // field plays no part in a reset.
        if (resetPasswordEmail.isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(resetPasswordEmail).matches()) {
            viewModelScope.launch {
                _passwordResetState.value = PasswordResetState.Loading
                val result = sendPasswordResetEmailUseCase(resetPasswordEmail)
                if (result.isSuccess) {
                    _passwordResetState.value = PasswordResetState.Success("Password reset link sent to $resetPasswordEmail")
                } else {
                    _passwordResetState.value = PasswordResetState.Error(result.exceptionOrNull()?.message ?: "Failed to send reset email.")
                }
            }
        } else {
            // Invalid input sets Error at once, with no Loading state and no network call.
            _passwordResetState.value = PasswordResetState.Error("Please enter a valid email address.")
        }
    }

    /**
     * Declared below the method that uses it. This works because methods run only after
     * construction has initialized every property.
     */
    private val _passwordResetState = MutableLiveData<PasswordResetState>()
    val passwordResetState: LiveData<PasswordResetState> = _passwordResetState

    fun resetPasswordResetState() {
        // Lets the reset screen go back to Idle after showing a result, so a repeated observation
        // does not show the same message twice.
        _passwordResetState.value = PasswordResetState.Idle
    }

    // --- Initial Data Creation without result checks ---

    private fun createUserInitialData(
        userId: String,
        email: String,
        displayName: String,
        isEmailVerified: Boolean? = false,
        referrals: UserReferrals,
        referralCode: String? = null
    ) {
        viewModelScope.launch {
            _initialDataCreationState.value = InitialDataCreationState.Loading

            val userProfile = UserProfile(
                name = displayName,
                email = email,
                registrationDate = System.currentTimeMillis(),
                referralCode = referralCode
            )
            val userFlags = UserFlags(isVerified = isEmailVerified)
            val userPresence = UserPresence()

            createUserProfileUseCase(userId, userProfile)
            createUserFlagsUseCase(userId, userFlags)
            createUserReferralsUseCase(userId, referrals)
            createUserPresenceUseCase(userId, userPresence)

            _initialDataCreationState.value = InitialDataCreationState.Success
            observeReferralCheckStatus(userId)
        }
    }

    // --- Email Verification Logic ---

    fun sendVerificationEmail() {
        // Public, and also called by signUp after account creation. Each call launches
        // independently, so two quick calls both write to verificationState in turn.
        viewModelScope.launch {
            _verificationState.value = VerificationState.Loading
            val result = sendVerificationEmailUseCase()
            if (result.isSuccess) {
                _verificationState.value = VerificationState.Success
            } else {
                _verificationState.value = VerificationState.Error(result.exceptionOrNull()?.message ?: "Verification failed")
            }
        }
    }

    private fun checkEmailVerificationStatus() {
        viewModelScope.launch {
            // Stores the use case result directly. Only the email/password sign-in calls this.
            _isEmailVerified.value = isEmailVerifiedUseCase()
        }
    }

    // --- Sign Out Logic ---

    fun signOut() {
        // States are reset only when the sign-out use case succeeds. On failure everything stays
        // as it was and only a log line is written.
        viewModelScope.launch {
            val result = signOutUseCase()
            if (result.isSuccess) {
                // The auth listener also clears currentUser and cancels the referral job when
                // Firebase reports the sign-out. This block resets the same flow states as
                // resetAuthenticationStates.
                _currentUser.value = null
                // Reset all relevant LiveData/StateFlow states on sign out
                _signInState.value = SignInState.Idle
                _signUpState.value = SignUpState.Idle
                _googleSignInState.value = GoogleSignInState.Idle
                _verificationState.value = VerificationState.Idle
                _referralAppliedState.value = ReferralState.Idle
                _passwordResetState.value = PasswordResetState.Idle
                _initialDataCreationState.value = InitialDataCreationState.Idle
                _referralCheckStatus.value = null
                Log.d("AuthViewModel", "Sign out successful. All authentication states reset.")
            } else {
                Log.e("AuthViewModel", "Sign out failed: ${result.exceptionOrNull()?.message}")
            }
        }
    }

    // --- Input Validation ---

    private fun validateInput(): Any { // Returns an error state, or true when the input is valid
        // Every field is checked without an early return, so all messages are reported together.
        // For example, email "a", password "123" and confirmation "124" yield "Invalid email
        // format", the six-character message and "Passwords do not match", plus the display-name
        // message if that field is empty.
        var isValid = true
        var emailErrorMessage: String? = null
        var passwordErrorMessage: String? = null
        var displayNameErrorMessage: String? = null
        var confirmPasswordErrorMessage: String? = null

        if (email.isEmpty()) {
            emailErrorMessage = "Email cannot be empty"
            isValid = false
        } else if (!isValidEmail(email)) {
            emailErrorMessage = "Invalid email format"
            isValid = false
        }

        if (password.isEmpty()) {
            passwordErrorMessage = "Password cannot be empty"
            isValid = false
        } else if (password.length < 6) {
            passwordErrorMessage = "Password must be at least 6 characters long"
            isValid = false
        }

        if (displayName.isEmpty()) {
            displayNameErrorMessage = "Display name cannot be empty"
            isValid = false
        }

        if (confirmPassword.isEmpty()) {
            confirmPasswordErrorMessage = "Confirm password cannot be empty"
            isValid = false
        } else if (password != confirmPassword) {
            confirmPasswordErrorMessage = "Passwords do not match"
            isValid = false
        }

        // The return type is Any so callers can test the state class with an is-check. Valid input
        // returns Boolean true, which matches neither error class.
        return if (!isValid) {
            // Check the current fragment to decide the type of error state to return
            if (_currentFragment.value == "signup_fragment") {
                SignUpState.Error("Validation failed", emailErrorMessage, passwordErrorMessage, displayNameErrorMessage, confirmPasswordErrorMessage)
            } else {
                SignInState.Error("Validation failed", emailErrorMessage, passwordErrorMessage)
            }
        } else {
            true
        }
    }

    private fun validateSignInInput(): Any { // Returns an error state, or true when the input is valid
        // The email rules are the same as for sign-up, but any non-empty password passes, since
        // there is no length check here.
        var isValid = true
        var emailErrorMessage: String? = null
        var passwordErrorMessage: String? = null

        if (email.isEmpty()) {
            emailErrorMessage = "Email cannot be empty"
            isValid = false
        } else if (!isValidEmail(email)) {
            emailErrorMessage = "Invalid email format"
            isValid = false
        }

        if (password.isEmpty()) {
            passwordErrorMessage = "Password cannot be empty"
            isValid = false
        }

        return if (!isValid) {
            SignInState.Error("Validation failed", emailErrorMessage, passwordErrorMessage)
        } else {
            true
        }
    }

    /**
     * Requires a full match against the platform pattern. Both validators share it, while
     * sendPasswordResetEmail uses the pattern directly.
     */
    private fun isValidEmail(email: String): Boolean =
        Patterns.EMAIL_ADDRESS.matcher(email).matches()

    // --- Utility / Reset Functions ---

    fun resetAuthenticationStates() {
        // Clears the same states as a successful signOut. It leaves currentUser, the input fields,
        // isEmailVerified and the running referral collector untouched, so that collector's next
        // emission can set referralCheckStatus again.
        _signInState.value = SignInState.Idle
        _signUpState.value = SignUpState.Idle
        _googleSignInState.value = GoogleSignInState.Idle
        _verificationState.value = VerificationState.Idle
        _referralAppliedState.value = ReferralState.Idle
        _passwordResetState.value = PasswordResetState.Idle
        _initialDataCreationState.value = InitialDataCreationState.Idle
        _referralCheckStatus.value = null
        Log.d("AuthViewModel", "Authentication states reset.")
    }

    /**
     * Only a success holding true counts as an existing profile. Result.success(true) gives false,
     * while success with false or null gives true.
     */
    private suspend fun isFirstLogin(userId: String): Boolean {
        val result = isUserProfileExistsUseCase(userId)
        return if (result.isSuccess) {
            result.getOrNull() != true
        } else {
            Log.e("AuthViewModel", "Error checking if user profile exists: ${result.exceptionOrNull()?.message}")
            true // Assume first login if there's an error
        }
    }
}
