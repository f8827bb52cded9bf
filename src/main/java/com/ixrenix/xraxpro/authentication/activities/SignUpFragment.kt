/*
 * The host activity's ViewModel does the work: the sign-up button copies the four inputs into it
 * and calls signUp, and two LiveData observers react to the outcome. A Loading sign-up state shows
 * a blocking dialog; an error hides it and puts per-field errors on the inputs; the verification
 * result hides it and, on success, returns to login. Back press and the sign-in link take the same
 * navigateToLogin path.
 */
package com.ixrenix.xraxpro.authentication.activities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.ixrenix.xraxpro.R
import com.ixrenix.xraxpro.authentication.viewmodel.AuthenticationViewModel
import com.ixrenix.xraxpro.authentication.viewmodel.SignUpState
import com.ixrenix.xraxpro.authentication.viewmodel.VerificationState
import com.ixrenix.xraxpro.databinding.FragmentSignUpBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Screen that creates an account with email, password and display name. On success a
 * verification email is sent and the user goes back to the login screen.
 */
class SignUpFragment : Fragment() {

    lateinit var signUpFragmentBinding: FragmentSignUpBinding
    /**
     * Set in onCreateView from requireActivity, whose cast throws ClassCastException when the
     * fragment sits in any other activity.
     */
    lateinit var activity: AuthenticationActivity
    lateinit var viewModel: AuthenticationViewModel
    private var loadingDialog: AlertDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        signUpFragmentBinding = FragmentSignUpBinding.inflate(inflater, container, false)
        activity = requireActivity() as AuthenticationActivity
        viewModel = activity.viewModel // Use the shared ViewModel from the activity

        signUpFragmentBinding.apply {
            signUpSignUpButton.setOnClickListener {
                // Read at click time; the email kept here is the one named later in the
                // verification toast.
                viewModel.email = signUpEmailEditText.text.toString()
                viewModel.password = signUpPasswordEditText.text.toString()
                viewModel.confirmPassword = signUpConfirmPasswordEditText.text.toString()
                viewModel.displayName = signUpDisplayNameEditText.text.toString()
                viewModel.signUp()
            }
            signUpSignInTextButton.setOnClickListener { navigateToLogin() }
        }
        // Tied to viewLifecycleOwner, so the callback goes away with the view and a recreated view
        // adds a fresh one.
        activity.onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = navigateToLogin()
        })
        observeViewModel()

        return signUpFragmentBinding.root
    }

    private fun observeViewModel() {
        // Observers bound to the view lifecycle stop with the view; LiveData gives a new observer
        // its latest value, so a recreated view sees the last state again.
        viewModel.signUpState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is SignUpState.Loading -> showLoadingDialog()
                is SignUpState.Error -> {
                    hideLoadingDialog()
                    Toast.makeText(requireContext(), state.message, Toast.LENGTH_SHORT).show()
                    signUpFragmentBinding.apply {
                        // A null error clears the field's error mark, so fields the ViewModel did
                        // not flag are reset.
                        signUpEmailEditText.error = state.emailError
                        signUpPasswordEditText.error = state.passwordError
                        signUpDisplayNameEditText.error = state.displayNameError
                        signUpConfirmPasswordEditText.error = state.confirmPasswordError
                    }
                }
                // Success waits for the verification email; Idle has nothing to show.
                else -> {}
            }
        }
        viewModel.verificationState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is VerificationState.Success -> {
                    hideLoadingDialog()
                    Toast.makeText(requireContext(), "Verification email sent to ${viewModel.email}. Please verify your email, then sign in.", Toast.LENGTH_LONG).show()
                    navigateToLogin()
                }
                is VerificationState.Error -> {
                    hideLoadingDialog()
                    Toast.makeText(requireContext(), state.message, Toast.LENGTH_LONG).show()
                }
                else -> {}
            }
        }
    }

    private fun navigateToLogin() {
        // The ViewModel's record of the current screen is updated before the activity swaps the
        // fragment.
        viewModel.setCurrentFragment(activity.LOGIN_FRAGMENT)
        activity.loadFragment(activity.LOGIN_FRAGMENT)
    }

    private fun showLoadingDialog() {
        // Built once and reused; it is not cancelable, so it only closes through
        // hideLoadingDialog.
        if (loadingDialog == null) {
            loadingDialog = MaterialAlertDialogBuilder(requireContext())
                .setView(layoutInflater.inflate(R.layout.dialog_loading, null))
                .setCancelable(false)
                .create()
        }
        loadingDialog?.show()
    }

    private fun hideLoadingDialog() {
        loadingDialog?.dismiss()
    }

    /**
     * Dismissed with the view, so the dialog is not left on screen after the view that observes
     * the states is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        hideLoadingDialog()
    }
}
