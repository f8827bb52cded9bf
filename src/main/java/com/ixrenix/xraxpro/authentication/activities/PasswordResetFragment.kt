/*
 * Lets the user request a password reset email. The typed address is kept in the activity's shared
 * AuthenticationViewModel, and the button calls sendPasswordResetEmail. An observer of
 * passwordResetState then drives a loading dialog and a result dialog. On success, pressing OK
 * switches the activity to the login fragment; on either outcome, OK also resets the state in the
 * ViewModel. Back presses also return to login, and onViewCreated puts the stored email back into
 * the field when the view is recreated.
 */
package com.ixrenix.xraxpro.authentication.activities

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.ixrenix.xraxpro.R
import com.ixrenix.xraxpro.authentication.viewmodel.AuthenticationViewModel
import com.ixrenix.xraxpro.authentication.viewmodel.PasswordResetState
import com.ixrenix.xraxpro.databinding.FragmentPasswordResetBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class PasswordResetFragment : Fragment() {

    lateinit var passwordFragmentBinding: FragmentPasswordResetBinding
    /**
     * Assigned in onCreateView; the cast throws ClassCastException if the host is any other
     * activity type.
     */
    lateinit var activity: AuthenticationActivity
    /**
     * Built once and reused; it is shown on Loading and dismissed on every other state and in
     * onDestroyView.
     */
    private var loadingDialog: AlertDialog? = null
    /**
     * Kept so a new result dialog can replace one still on screen, and so onDestroyView can
     * dismiss it.
     */
    private var resetResultDialog: AlertDialog? = null
    lateinit var viewModel: AuthenticationViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        passwordFragmentBinding = FragmentPasswordResetBinding.inflate(inflater, container, false)
        activity = requireActivity() as AuthenticationActivity

        viewModel = activity.viewModel // Use the shared ViewModel from the activity

        passwordFragmentBinding.resetPassSendLinkButton.setOnClickListener {
            // Copies the current text right before sending, so the request uses exactly what is on
            // screen.
            viewModel.resetPasswordEmail = passwordFragmentBinding.resetpassEmailEditText.text.toString()
            viewModel.sendPasswordResetEmail()
        }

        setupBackButtonHandling()
        observeViewModel()
        setupInputListeners()

        return passwordFragmentBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The TextWatcher is already attached at this point, so this setText fires onTextChanged,
        // which writes the same value back and clears any field error.
        passwordFragmentBinding.resetpassEmailEditText.setText(viewModel.resetPasswordEmail)
    }

    private fun setupInputListeners() {
        passwordFragmentBinding.resetpassEmailEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Keeps the ViewModel email in step with every keystroke, so the text outlives
                // view recreation.
                viewModel.resetPasswordEmail = s.toString()
            }

            override fun afterTextChanged(s: Editable?) {
                // Any edit clears the error that an Error state placed on the field.
                passwordFragmentBinding.resetpassEmailEditText.error = null
            }
        })
    }

    private fun observeViewModel() {
        // Observed with the view lifecycle, so a recreated view receives the latest state at once
        // and reacts to it again.
        viewModel.passwordResetState.observe(viewLifecycleOwner, Observer { state ->
            when (state) {
                is PasswordResetState.Loading -> showLoadingDialog()
                is PasswordResetState.Success -> {
                    hideLoadingDialog()
                    showResultDialog("Success", state.message) {
                        // Sets the ViewModel's current fragment before loading it, so the two
                        // agree.
                        viewModel.setCurrentFragment(activity.LOGIN_FRAGMENT)
                        activity.loadFragment(activity.LOGIN_FRAGMENT)
                        // Reset the password reset state in the ViewModel
                        viewModel.resetPasswordResetState()

                    }
                }
                is PasswordResetState.Error -> {
                    hideLoadingDialog()
                    // Marks the field as well as showing the dialog; the TextWatcher clears the
                    // mark on the next edit.
                    passwordFragmentBinding.resetpassEmailEditText.error = state.errorMessage
                    showResultDialog("Error", state.errorMessage) {
                        // Reset the password reset state in the ViewModel
                        viewModel.resetPasswordResetState()
                    }
                }
                // Idle only hides the loading dialog; an open result dialog stays.
                PasswordResetState.Idle -> hideLoadingDialog()
            }
        })
    }

    private fun showLoadingDialog() {
        // Later calls skip building and only re-show the same instance.
        if (loadingDialog == null) {
            val builder = MaterialAlertDialogBuilder(requireContext())
            val dialogView = layoutInflater.inflate(R.layout.dialog_loading, null)
            builder.setView(dialogView)
            builder.setCancelable(false)
            loadingDialog = builder.create()
        }
        loadingDialog?.show()
    }

    private fun hideLoadingDialog() {
        loadingDialog?.dismiss()
    }

    private fun showResultDialog(title: String, message: String, onDismiss: () -> Unit) {
        // Closes a result dialog still on screen so that two never stack.
        if (resetResultDialog?.isShowing == true) {
            resetResultDialog?.dismiss()
        }
        resetResultDialog = MaterialAlertDialogBuilder(requireContext()).apply {
            setTitle(title)
            setMessage(message)
            setPositiveButton(android.R.string.ok) { dialog, _ ->
                dialog.dismiss()
                onDismiss()
            }
            // Back and outside touches do not close it, so OK is the user's way out and the only
            // path that runs onDismiss.
            setCancelable(false)
        }.show()
    }

    private fun setupBackButtonHandling() {
        // Registered with viewLifecycleOwner, so the callback is removed with the view and does
        // not pile up across recreations.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                viewModel.setCurrentFragment(activity.LOGIN_FRAGMENT)
                activity.loadFragment(activity.LOGIN_FRAGMENT)
            }
        }
        activity.onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Closes both dialogs so neither outlives the view.
        hideLoadingDialog()
        resetResultDialog?.dismiss()
    }
}
