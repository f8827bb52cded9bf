/*
 * Runs the login screen inside AuthenticationActivity and shares that activity's
 * AuthenticationViewModel, so typed values and states outlive switches between auth fragments.
 * Email/password or Google sign-in is started through the view model, and the results come back as
 * LiveData and Flow states that this fragment observes. After sign-in succeeds, a true
 * isEmailVerified triggers initial data creation. Success of that step starts PresenceService.
 * Navigation waits until the referral check reports a non-null status while data creation is in
 * Success. A single non-cancelable loading dialog is shown on Loading states and dismissed on
 * errors, idle states or navigation.
 */
package com.ixrenix.xraxpro.authentication.activities

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.ixrenix.xraxpro.MainActivity
import com.ixrenix.xraxpro.R
import com.ixrenix.xraxpro.authentication.viewmodel.AuthenticationViewModel
import com.ixrenix.xraxpro.authentication.viewmodel.GoogleSignInState
import com.ixrenix.xraxpro.authentication.viewmodel.InitialDataCreationState
import com.ixrenix.xraxpro.authentication.viewmodel.SignInState
import com.ixrenix.xraxpro.databinding.FragmentLoginBinding
import com.ixrenix.xraxpro.services.PresenceService
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class LoginFragment : Fragment() {

    /**
     * These three are assigned in onCreateView, and every handler below reads them, so touching
     * them before the view exists throws UninitializedPropertyAccessException.
     */
    lateinit var loginFragmentBinding: FragmentLoginBinding
    lateinit var viewModel: AuthenticationViewModel
    lateinit var authActivity: AuthenticationActivity
    private lateinit var googleSignInLauncher: ActivityResultLauncher<Intent>
    private val GOOGLE_SIGN_IN = 100 // Define a request code

    /**
     * Null whenever no dialog is held: showLoadingDialog builds it lazily and hideLoadingDialog
     * clears it, so each show after a hide builds a fresh dialog.
     */
    private var loadingDialog: AlertDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        loginFragmentBinding = FragmentLoginBinding.inflate(inflater, container, false)
        // Throws ClassCastException if this fragment is hosted by any activity other than
        // AuthenticationActivity.
        authActivity = requireActivity() as AuthenticationActivity
        viewModel = authActivity.viewModel

        // Register the ActivityResultLauncher for Google Sign-In
        googleSignInLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                val task = GoogleSignIn.getSignedInAccountFromIntent(result.data)
                handleGoogleSignInResult(task)
            }

        loginFragmentBinding.apply {
            loginSingInButton.setOnClickListener {
                // Copies both fields into the view model just before signIn, even though the text
                // watchers already mirror every keystroke.
                viewModel.email = loginEmailEditText.text.toString()
                viewModel.password = loginPasswordEditText.text.toString()
                viewModel.displayName=viewModel.displayName
                viewModel.signIn()
            }
            loginSignUpTextButton.setOnClickListener {
                // Records the target in the shared view model first, then asks the activity to
                // swap to that fragment.
                viewModel.setCurrentFragment(authActivity.SIGNUP_FRAGMENT)
                authActivity.loadFragment(authActivity.SIGNUP_FRAGMENT)
            }
            // This view opens the reset-password screen using the same record-then-load pattern as
            // sign-up.
            accessibilityActionContextClick.setOnClickListener {
                viewModel.setCurrentFragment(authActivity.RESET_PASS_FRAGMENT)
                authActivity.loadFragment(authActivity.RESET_PASS_FRAGMENT)
            }
            // Google Sign-In Button
            loginGoogleSignInButton.setOnClickListener {
                googleSignIn()
            }
        }

        observeViewModel()
        setupInputListeners()

        return loginFragmentBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Refills the fields from the shared view model, for example after returning from sign-up.
        // setText also fires the watchers added in onCreateView, which write the same value back
        // and clear any field error.
        loginFragmentBinding.loginEmailEditText.setText(viewModel.email)
        loginFragmentBinding.loginPasswordEditText.setText(viewModel.password)
    }

    /**
     * Initiates the Google Sign-In flow.
     */
    private fun googleSignIn() {
        // Requesting an ID token with the web client id makes the returned account carry a token
        // the view model can use for its own sign-in.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.default_web_client_id))
            .requestEmail()
            .build()
        val googleSignInClient = GoogleSignIn.getClient(requireContext(), gso)
        val signInIntent = googleSignInClient.signInIntent
        googleSignInLauncher.launch(signInIntent)
    }

    /**
     * Handles the result from the Google Sign-In Intent.
     */
    private fun handleGoogleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            // getResult with ApiException::class.java rethrows a failed task as ApiException,
            // which the catch below handles. Other exception types are not caught here.
            val account = completedTask.getResult(ApiException::class.java)
            // Access your ViewModel to sign in with Google
            viewModel.signInWithGoogleAccount(account)
        } catch (e: ApiException) {
            // Handle specific API exceptions
            hideLoadingDialog()
            Toast.makeText(
                requireContext(),
                "Google Sign-in failed: ${e.message}",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun setupInputListeners() {
        loginFragmentBinding.apply {
            loginEmailEditText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                // Each keystroke overwrites viewModel.email, so the view model always holds the
                // current field text.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    viewModel.email = s.toString()
                }
                override fun afterTextChanged(s: Editable?) {
                    // Clears an error set by handleSignInState after a failed attempt as soon as
                    // the user edits the field.
                    loginEmailEditText.error = null
                }
            })
            loginPasswordEditText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    viewModel.password = s.toString()
                }
                override fun afterTextChanged(s: Editable?) {
                    loginPasswordEditText.error = null
                }
            })
        }
    }

    private fun observeViewModel() {
        // Both observers are bound to viewLifecycleOwner, so they are detached when the view is
        // destroyed.
        viewModel.signInState.observe(viewLifecycleOwner) { state ->
            handleSignInState(state)
        }
        viewModel.googleSignInState.observe(viewLifecycleOwner) { state ->
            handleGoogleSignInState(state)
        }

        // This collector runs in the fragment's lifecycleScope, which lasts until the fragment is
        // destroyed rather than the view. collectLatest cancels handling of an older state when a
        // newer one arrives.
        lifecycleScope.launch {
            viewModel.initialDataCreationState.collectLatest { state ->
                handleInitialDataCreationState(state)
            }
        }

        // Acts only once sign-in is Success and a user exists. When verified, it creates
        // first-login data with the stored email and display name. When not verified, it warns the
        // user and resets the states, leaving them on this screen.
        viewModel.isEmailVerified.observe(viewLifecycleOwner) { isVerified ->
            if (
                viewModel.signInState.value is SignInState.Success &&
                viewModel.currentUser.value != null
            ) {
                if (isVerified) {
                    viewModel.currentUser.value?.uid?.let {
                        viewModel.createUserInitialDataIfFirstLogin(
                            userId = it,
                            email = viewModel.email,
                            displayName = viewModel.displayName
                        )
                    }
                    // Detaching here stops later verification emissions from calling
                    // createUserInitialDataIfFirstLogin again.
                    viewModel.isEmailVerified.removeObservers(viewLifecycleOwner)
                } else {
                    hideLoadingDialog()
                    Toast.makeText(
                        requireContext(),
                        "Please verify your email before proceeding.",
                        Toast.LENGTH_LONG
                    ).show()
                    viewModel.resetAuthenticationStates()
                }
            }
        }

        // Navigates only when all three conditions hold. A checkStatus of true opens MainActivity,
        // false opens the referral fragment, and null waits for a later emission.
        viewModel.referralCheckStatus.observe(viewLifecycleOwner) { checkStatus ->
            val currentUser = viewModel.currentUser.value
            val initialDataState = viewModel.initialDataCreationState.value


            if (currentUser != null && initialDataState == InitialDataCreationState.Success && checkStatus != null) {
                hideLoadingDialog()
                if (checkStatus) {
                    navigateToMainActivity()
                } else {
                    navigateToReferralFragment()
                }
                // Detaching after the first navigation keeps a later emission from navigating a
                // second time.
                viewModel.referralCheckStatus.removeObservers(viewLifecycleOwner)
            }
        }
    }

    /**
     * On Success the loading dialog stays up; the referralCheckStatus observer hides it when it
     * navigates.
     */
    private fun handleInitialDataCreationState(state: InitialDataCreationState) {
        when (state) {
            is InitialDataCreationState.Idle -> { }
            is InitialDataCreationState.Loading -> {
                showLoadingDialog()
            }
            is InitialDataCreationState.Success -> {
                val currentUser = viewModel.currentUser.value
                // The null-safe uid check also smart-casts currentUser, so startService receives a
                // non-null uid.
                if (currentUser?.uid != null) {
                    // Start PresenceService
                    PresenceService.startService(requireContext(), currentUser.uid)
                } else {
                    hideLoadingDialog()
                    Toast.makeText(requireContext(), "User data created, but current user is null.", Toast.LENGTH_LONG).show()
                    viewModel.resetAuthenticationStates()
                }
            }
            is InitialDataCreationState.Error -> {
                hideLoadingDialog()
                Toast.makeText(requireContext(), "Failed to create initial user data.", Toast.LENGTH_LONG).show()
                viewModel.resetAuthenticationStates()
            }
        }
    }

    private fun handleSignInState(state: SignInState) {
        when (state) {
            is SignInState.Loading -> showLoadingDialog()
            is SignInState.Success -> { }
            is SignInState.Error -> {
                hideLoadingDialog()
                Toast.makeText(requireContext(), state.message, Toast.LENGTH_SHORT).show()
                // The email and password errors may be null, which clears any earlier error on
                // that field.
                loginFragmentBinding.loginEmailEditText.error = state.emailError
                loginFragmentBinding.loginPasswordEditText.error = state.passwordError
                // Resetting after showing the error matters because LiveData redelivers its latest
                // value to a newly registered observer. Otherwise a recreated view would show the
                // same toast again.
                viewModel.resetAuthenticationStates()
            }
            is SignInState.Idle -> hideLoadingDialog()
        }
    }

    private fun handleGoogleSignInState(state: GoogleSignInState) {
        when (state) {
            is GoogleSignInState.Loading -> showLoadingDialog()
            is GoogleSignInState.Success -> { }
            is GoogleSignInState.Error -> {
                hideLoadingDialog()
                Toast.makeText(requireContext(), state.message, Toast.LENGTH_SHORT).show()
                // Google sign-in errors mark only the email field, since that flow has no
                // password.
                loginFragmentBinding.loginEmailEditText.error = state.emailError
                viewModel.resetAuthenticationStates()
            }
            is GoogleSignInState.Idle -> hideLoadingDialog()
        }
    }

    private fun navigateToMainActivity() {
        Toast.makeText(requireContext(), "Login successful.", Toast.LENGTH_SHORT).show()
        val mainIntent = Intent(requireContext(), MainActivity::class.java)
        startActivity(mainIntent)
        // Finishing the authentication activity removes it from the back stack, so Back from
        // MainActivity does not return to login.
        authActivity.finish()
    }

    private fun navigateToReferralFragment() {
        Toast.makeText(requireContext(), "Proceeding to referral.", Toast.LENGTH_SHORT).show()
        viewModel.setCurrentFragment(authActivity.REFERRAL_FRAGMENT)
        authActivity.loadFragment(authActivity.REFERRAL_FRAGMENT)
    }

    private fun showLoadingDialog() {
        // The dialog is built only once per show cycle. setCancelable(false) stops Back or an
        // outside touch from dismissing it, so only hideLoadingDialog closes it.
        if (loadingDialog == null) {
            val builder = MaterialAlertDialogBuilder(requireContext())
            // Inflated with a null root because the dialog supplies the parent container for its
            // custom view.
            val dialogView = layoutInflater.inflate(R.layout.dialog_loading, null)
            builder.setView(dialogView)
            builder.setCancelable(false)
            loadingDialog = builder.create()
        }
        // The isShowing check keeps repeated Loading states from calling show on a dialog that is
        // already visible.
        if (loadingDialog?.isShowing == false) {
            loadingDialog?.show()
        }
    }

    private fun hideLoadingDialog() {
        // Safe to call when no dialog exists. Nulling the field makes the next show build a new
        // dialog with the current context.
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismisses the dialog so its window does not outlive the fragment's view.
        hideLoadingDialog()
        // These calls pass the fragment itself as owner. The observers above were registered with
        // viewLifecycleOwner, and LiveData detaches those on its own when the view is destroyed.
        viewModel.signInState.removeObservers(this)
        viewModel.googleSignInState.removeObservers(this)
        viewModel.isEmailVerified.removeObservers(this)
        viewModel.referralCheckStatus.removeObservers(this)
    }
}
