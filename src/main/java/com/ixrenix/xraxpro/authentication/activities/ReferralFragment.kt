/*
 * Asks a signed-in user for an invitation code or lets them skip it, then moves on to
 * MainActivity. A non-blank trimmed code goes to applyReferralCode on the shared
 * AuthenticationViewModel. An observer of referralAppliedState then shows a loading dialog and
 * snackbar messages. On success, it records updateReferralCheck for the current user's uid before
 * starting MainActivity and finishing the authentication activity. Skipping does the same after a
 * confirmation dialog, and back presses return to the login fragment.
 */
package com.ixrenix.xraxpro.authentication.activities

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.ixrenix.xraxpro.MainActivity
import com.ixrenix.xraxpro.R
import com.ixrenix.xraxpro.authentication.viewmodel.AuthenticationViewModel
import com.ixrenix.xraxpro.authentication.viewmodel.ReferralState
import com.ixrenix.xraxpro.databinding.FragmentReferralBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar

class ReferralFragment : Fragment() {

    lateinit var referralFragmentBinding: FragmentReferralBinding
    lateinit var activity: AuthenticationActivity
    /**
     * Built once and reused; it is shown both right after submitting and on a Loading state.
     */
    private var loadingDialog: AlertDialog? = null
    lateinit var viewModel: AuthenticationViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        referralFragmentBinding = FragmentReferralBinding.inflate(inflater, container, false)
        activity = requireActivity() as AuthenticationActivity
        viewModel = activity.viewModel // Use shared ViewModel from activity

        referralFragmentBinding.referralSubmitButton.setOnClickListener {
            // Trimmed, so input of only spaces counts as empty and gets the snackbar instead of a
            // ViewModel call.
            val invitationCode = referralFragmentBinding.referralInvitationCodeEditText.text.toString().trim()
            if (invitationCode.isNotEmpty()) {
                viewModel.applyReferralCode(invitationCode)
                // Shown right after the call instead of waiting for a Loading state to arrive.
                showLoadingDialog()
            } else {
                Snackbar.make(referralFragmentBinding.root, "Please enter a valid invitation code", Snackbar.LENGTH_LONG).show()
            }
        }

        referralFragmentBinding.referralNoInvitationButton.setOnClickListener {
            showConfirmationDialog()
        }

        setupBackButtonHandling()
        observeViewModel()

        return referralFragmentBinding.root
    }

    private fun observeViewModel() {
        // Tied to the view lifecycle, so the latest state is redelivered whenever the view is
        // recreated.
        viewModel.referralAppliedState.observe(viewLifecycleOwner, Observer { state ->
            when (state) {
                is ReferralState.Loading -> showLoadingDialog()
                is ReferralState.Success -> {
                    hideLoadingDialog()
                    Snackbar.make(referralFragmentBinding.root, state.message, Snackbar.LENGTH_SHORT).show()
                    // Needs a non-null uid; with no current user nothing is recorded and the
                    // screen stays, with the loading dialog already hidden.
                    viewModel.currentUser.value?.uid?.let {
                        viewModel.updateReferralCheck(it)
                        navigateToMainActivity()
                    }
                }
                is ReferralState.Error -> {
                    hideLoadingDialog()
                    Snackbar.make(referralFragmentBinding.root, state.errorMessage, Snackbar.LENGTH_LONG).show()
                }

                is ReferralState.Idle -> {}
            }
        })
    }

    private fun showConfirmationDialog() {
        val builder = MaterialAlertDialogBuilder(requireContext())
        builder.setTitle(getString(R.string.skip_referral_title))
        builder.setMessage(getString(R.string.skip_referral_message))
        builder.setPositiveButton(getString(R.string.yes)) { _, _ ->
            viewModel.currentUser.value?.uid?.let {
                viewModel.updateReferralCheck(it)
                navigateToMainActivity()
            }
        }
        builder.setNegativeButton(getString(R.string.no)) { dialog, _ -> dialog.dismiss() }
        // Only Yes or No can close the dialog.
        builder.setCancelable(false)
        builder.show()
    }

    private fun navigateToMainActivity() {
        // Finishing the host takes the authentication activity off the back stack once
        // MainActivity starts.
        val intent = Intent(activity, MainActivity::class.java)
        startActivity(intent)
        activity.finish()
    }

    private fun showLoadingDialog() {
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

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the loading dialog when the fragment itself is destroyed.
        hideLoadingDialog()
    }

    private fun setupBackButtonHandling() {
        // Sets the ViewModel's current fragment before loading login, so both agree; the callback
        // is removed along with the view.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                viewModel.setCurrentFragment(activity.LOGIN_FRAGMENT)
                activity.loadFragment(activity.LOGIN_FRAGMENT)
            }
        }
        activity.onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
    }
}
