/*
 * Collects a recipient code, coin amount and message, and sends coins through a
 * HomeDetailsViewModel shared with the host activity. The three text fields and the ViewModel's
 * LiveData mirror each other: watchers push edits up, and observers write values back only when
 * they differ. Tapping send asks MainActivity for notification permission, then passes the trimmed
 * fields to initiateTransferProcess. The verification dialog opens when showVerificationDialog
 * emits true, and its verify button hands the code to transferBalance. The send button's enabled
 * state and label are recomputed from several sources: the local flag, the in-flight transfer and
 * balance-fetch flags, and the change-code state. Error and one-shot values are cleared after
 * handling so they are not shown again when the view is recreated.
 */
package com.ixrenix.xraxpro.bottom_navigation.home_details

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.SavedStateViewModelFactory
import com.ixrenix.xraxpro.MainActivity
import com.ixrenix.xraxpro.R
import com.ixrenix.xraxpro.databinding.FragmentSharePointsBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import java.util.concurrent.TimeUnit

class SharePointsFragment : Fragment() {
    /**
     * Assigned in onCreateView and never reset. Observers use viewLifecycleOwner, so none of them
     * touch it after the view is gone.
     */
    private lateinit var binding: FragmentSharePointsBinding
    /**
     * The instance is scoped to the activity, so it outlives this fragment's view and holds the
     * typed fields across recreation. The factory gets this fragment as its saved-state owner.
     */
    private val viewModel: HomeDetailsViewModel by activityViewModels {
        SavedStateViewModelFactory(requireActivity().application, this)
    }
    /**
     * Created once by showLoadingDialog and reused for every later transfer. Shown and dismissed,
     * never rebuilt.
     */
    private var loadingDialog: AlertDialog? = null
    /**
     * Held so that the showVerificationDialog observer and onDestroyView can close it.
     */
    private var verificationDialog: AlertDialog? = null
    /**
     * Set true once a non-null balance arrives, and again after a transfer succeeds or fails. It
     * differs from the button's isEnabled, which also needs an Idle change-code state and no work
     * in flight.
     */
    private var isSendButtonEnabled = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSharePointsBinding.inflate(inflater, container, false)

        binding.sharePointsBackButton.setOnClickListener {
            requireActivity().finish()
        }

        // The click checks only the local flag. A disabled button delivers no clicks, so the two
        // checks together gate sending.
        binding.sendCoinsButton.setOnClickListener {
            if (isSendButtonEnabled) {
                requestNotificationPermissionForTransaction()
            }
        }

        binding.cancelTransaction.setOnClickListener {
            requireActivity().finish()
        }

        binding.checkTransactions.setOnClickListener {
            val intent = Intent(requireContext(), TransactionHistory::class.java)
            startActivity(intent)
        }

        binding.changeCodeTextView.setOnClickListener {
            showChangeCodeConfirmationDialog()
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Initialize EditText fields with ViewModel values
        binding.referralInvitationCodeEditText.setText(viewModel.referralCode.value ?: "")
        binding.numberOfCoinsEditText.setText(viewModel.transferAmount.value ?: "")
        // These setText calls run before the watchers below are attached, so restoring saved
        // values does not echo back into the update methods.
        binding.sharePointsCoinMessageEditText.setText(viewModel.transferMessage.value ?: "")

        // Text watchers keep the ViewModel updated as the user types
        binding.referralInvitationCodeEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                viewModel.updateReferralCode(s.toString())
            }
        })
        binding.numberOfCoinsEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                viewModel.updateTransferAmount(s.toString())
            }
        })
        binding.sharePointsCoinMessageEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                viewModel.updateTransferMessage(s.toString())
            }
        })

        // The timer observer reads changeCodeRequestState.value as a snapshot and does not observe
        // it. The Idle label is therefore also set by observeChangeCodeState.
        observeChangeCodeTimer()
        observeChangeCodeState()
        observeViewModel()
    }

    /**
     * Both permission outcomes go on to the transfer, so a denial only adds a toast. If the host
     * is not a MainActivity, the safe call yields null and the run block transfers anyway.
     */
    private fun requestNotificationPermissionForTransaction() {
        val mainActivity = activity as? MainActivity
        mainActivity?.requestTransactionNotificationPermission(
            onPermissionGranted = {
                initiateCoinTransfer()
            },
            onPermissionDenied = {
                Toast.makeText(requireContext(), "Notifications not enabled. Transaction will proceed without push updates.", Toast.LENGTH_LONG).show()
                initiateCoinTransfer()
            }
        ) ?: run {
            Log.e("SharePointsFragment", "MainActivity reference is null for notification permission request.")
            initiateCoinTransfer()
        }
    }

    /**
     * Values are read from the widgets and trimmed, rather than taken from the ViewModel copies,
     * which hold the untrimmed text. Validating the amount string is left to
     * initiateTransferProcess.
     */
    private fun initiateCoinTransfer() {
        val recipientCode = binding.referralInvitationCodeEditText.text.toString().trim()
        val amountStr = binding.numberOfCoinsEditText.text.toString().trim()
        val message = binding.sharePointsCoinMessageEditText.text.toString().trim()
        viewModel.initiateTransferProcess(recipientCode, amountStr, message)
    }

    /**
     * Cooldown and Requested disable both controls and put the cooldown label on the send button.
     * Idle re-enables sending only if the local flag allows it. It restores the send label only
     * when neither a transfer nor a balance fetch is running, so their labels are not overwritten.
     */
    private fun observeChangeCodeState() {
        viewModel.changeCodeRequestState.observe(viewLifecycleOwner) { state ->
            when (state) {
                HomeDetailsViewModel.ChangeCodeState.Cooldown, HomeDetailsViewModel.ChangeCodeState.Requested -> {
                    binding.changeCodeTextView.isEnabled = false
                    binding.sendCoinsButton.isEnabled = false
                    binding.sendCoinsButton.text = getString(R.string.change_code_cooldown)
                }
                HomeDetailsViewModel.ChangeCodeState.Idle -> {
                    binding.changeCodeTextView.isEnabled = true
                    binding.changeCodeTextView.text = getString(R.string.change_send_code)
                    binding.sendCoinsButton.isEnabled = isSendButtonEnabled
                    if (viewModel.transferring.value != true && viewModel.transferringBalanceFetch.value != true) {
                        binding.sendCoinsButton.text = getString(R.string.send_coins_text)
                    }
                }
            }
        }
    }

    private fun observeViewModel() {
        // The message is cleared after the toast, so a re-attached observer does not show it a
        // second time.
        viewModel.errorMessage.observe(viewLifecycleOwner) { errorMsg ->
            if (!errorMsg.isNullOrEmpty()) {
                Toast.makeText(requireContext(), errorMsg, Toast.LENGTH_LONG).show()
                viewModel.clearErrorMessage()
            }
        }

        viewModel.userBalance.observe(viewLifecycleOwner) { balance ->
            isSendButtonEnabled = (balance != null)
            // A null balance means none has loaded yet. A pending code change (Requested or
            // Cooldown) keeps the button off even when a balance is present.
            binding.sendCoinsButton.isEnabled = isSendButtonEnabled && (viewModel.changeCodeRequestState.value == HomeDetailsViewModel.ChangeCodeState.Idle)
            // The send label is restored only when the button ended up enabled and nothing is in
            // flight. A disabled button keeps its cooldown or progress label.
            if (binding.sendCoinsButton.isEnabled && viewModel.transferring.value != true && viewModel.transferringBalanceFetch.value != true) {
                binding.sendCoinsButton.text = getString(R.string.send_coins_text)
            }
        }

        // For example, with a balance loaded and Idle state, true gives a disabled button reading
        // "Fetching Balance", and false gives an enabled button with the send label. With a code
        // change pending, the button stays disabled whatever the value.
        viewModel.transferringBalanceFetch.observe(viewLifecycleOwner) { isTransferringBalanceFetch ->
            binding.sendCoinsButton.isEnabled = isSendButtonEnabled && !isTransferringBalanceFetch && (viewModel.changeCodeRequestState.value == HomeDetailsViewModel.ChangeCodeState.Idle)
            // This literal label is not a string resource. A pending code change keeps its own label.
            if (viewModel.changeCodeRequestState.value == HomeDetailsViewModel.ChangeCodeState.Idle) binding.sendCoinsButton.text = if (isTransferringBalanceFetch) "Fetching Balance" else getString(R.string.send_coins_text)
        }

        viewModel.transferCode.observe(viewLifecycleOwner) { code ->
            // No direct UI change here
        }

        // onFirstTimeCodeDialogShown is called as soon as the dialog opens, before the user taps
        // anything, so the same code is not shown again. The dialog's buttons report dismissal
        // separately.
        viewModel.showFirstTimeCodeDialog.observe(viewLifecycleOwner) { code ->
            if (code != null) {
                showFirstTimeCodeDialog(code)
                viewModel.onFirstTimeCodeDialogShown()
            }
        }

        // Any value other than true, including null, closes the open dialog. Closing it fires that
        // dialog's dismiss listener, which calls back into the ViewModel.
        viewModel.showVerificationDialog.observe(viewLifecycleOwner) { shouldShow ->
            if (shouldShow == true) {
                showVerificationDialog()
            } else {
                verificationDialog?.dismiss()
                verificationDialog = null
            }
        }

        // Any transfer error turns sending back on, unless a code change is pending, then closes the
        // loader. The error is cleared last so it is not replayed.
        viewModel.transferError.observe(viewLifecycleOwner) { errorMessage ->
            if (!errorMessage.isNullOrEmpty()) {
                Toast.makeText(requireContext(), errorMessage, Toast.LENGTH_LONG).show()
                // Sending is re-allowed whatever the balance state is, and the button's enabled
                // state then depends only on the change-code state.
                isSendButtonEnabled = true
                binding.sendCoinsButton.isEnabled = (viewModel.changeCodeRequestState.value == HomeDetailsViewModel.ChangeCodeState.Idle)
                binding.sendCoinsButton.text = getString(R.string.send_coins_text)
                hideLoadingDialog()
                viewModel.clearTransferError()
            }
        }

        // Handled exactly like transferError: toast, re-enable if Idle, reset the label, close the
        // loader, then clear.
        viewModel.transferCodeError.observe(viewLifecycleOwner) { errorMessage ->
            if (!errorMessage.isNullOrEmpty()) {
                Toast.makeText(requireContext(), errorMessage, Toast.LENGTH_LONG).show()
                isSendButtonEnabled = true
                binding.sendCoinsButton.isEnabled = (viewModel.changeCodeRequestState.value == HomeDetailsViewModel.ChangeCodeState.Idle)
                binding.sendCoinsButton.text = getString(R.string.send_coins_text)
                hideLoadingDialog()
                viewModel.clearTransferCodeError()
            }
        }

        // True shows the loader and locks the button with the transferring label. False and null
        // both close the loader and recompute the button from the flag and the change-code state.
        viewModel.transferring.observe(viewLifecycleOwner) { isTransferring ->
            if (isTransferring == true) {
                showLoadingDialog()
                binding.sendCoinsButton.isEnabled = false
                binding.sendCoinsButton.text = getString(R.string.transferring_text)
            } else {
                hideLoadingDialog()
            }
            if (isTransferring != true) {
                binding.sendCoinsButton.isEnabled = (isSendButtonEnabled && (viewModel.changeCodeRequestState.value == HomeDetailsViewModel.ChangeCodeState.Idle))
                // The send label is written only in Idle, so a cooldown label set by
                // observeChangeCodeState survives the end of a transfer.
                if (viewModel.changeCodeRequestState.value == HomeDetailsViewModel.ChangeCodeState.Idle) binding.sendCoinsButton.text = getString(R.string.send_coins_text)
            }
        }

        viewModel.transferSuccess.observe(viewLifecycleOwner) { success ->
            if (success == true) {
                Toast.makeText(requireContext(), getString(R.string.transfer_successful_text), Toast.LENGTH_SHORT).show()
                // Clearing the fields triggers the text watchers, which push empty strings to the
                // ViewModel's referral, amount and message values.
                binding.referralInvitationCodeEditText.text?.clear()
                binding.numberOfCoinsEditText.text?.clear()
                binding.sharePointsCoinMessageEditText.text?.clear()
                isSendButtonEnabled = true
                binding.sendCoinsButton.isEnabled = (viewModel.changeCodeRequestState.value == HomeDetailsViewModel.ChangeCodeState.Idle)
                binding.sendCoinsButton.text = getString(R.string.send_coins_text)
                viewModel.onTransferSuccessConsumed() // Reset the single-event LiveData
            }
        }
        // The equality check stops a loop of watcher, update, observer, setText. It also keeps the
        // cursor from being reset while the user types. The amount and message observers below
        // follow the same rule.
        viewModel.referralCode.observe(viewLifecycleOwner) { referralCode ->
            if (binding.referralInvitationCodeEditText.text?.toString() != (referralCode ?: "")) {
                binding.referralInvitationCodeEditText.setText(referralCode ?: "")
            }
        }

        viewModel.transferAmount.observe(viewLifecycleOwner) { amount ->
            if (binding.numberOfCoinsEditText.text?.toString() != (amount ?: "")) {
                binding.numberOfCoinsEditText.setText(amount ?: "")
            }
        }

        viewModel.transferMessage.observe(viewLifecycleOwner) { message ->
            if (binding.sharePointsCoinMessageEditText.text?.toString() != (message ?: "")) {
                binding.sharePointsCoinMessageEditText.setText(message ?: "")
            }
        }
    }


    fun observeChangeCodeTimer() {
        viewModel.remainingChangeCodeTime.observe(viewLifecycleOwner) { millis ->
            updateChangeCodeTimerUI(millis)
        }
    }

    /**
     * Both pending states format the remaining time the same way. For example, 3,725,000 ms is
     * 3725 s, which gives 1 hour, 62 % 60 = 2 minutes and 3725 % 60 = 5 seconds. A null time in
     * Cooldown or Requested matches no branch and leaves the text unchanged.
     */
    private fun updateChangeCodeTimerUI(millis: Long?) {
        when {
            viewModel.changeCodeRequestState.value == HomeDetailsViewModel.ChangeCodeState.Cooldown && millis != null -> {
                val hours = TimeUnit.MILLISECONDS.toHours(millis)
                val minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % 60
                val seconds = TimeUnit.MILLISECONDS.toSeconds(millis) % 60
                binding.changeCodeTextView.text = getString(R.string.change_code_timer, hours, minutes, seconds)
            }
            viewModel.changeCodeRequestState.value == HomeDetailsViewModel.ChangeCodeState.Idle ->
                binding.changeCodeTextView.text = getString(R.string.change_send_code)
            viewModel.changeCodeRequestState.value == HomeDetailsViewModel.ChangeCodeState.Requested && millis != null -> {
                val hours = TimeUnit.MILLISECONDS.toHours(millis)
                val minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % 60
                val seconds = TimeUnit.MILLISECONDS.toSeconds(millis) % 60
                binding.changeCodeTextView.text = getString(R.string.change_code_timer, hours, minutes, seconds)
            }
        }
    }

    /**
     * The dialog cannot be dismissed by tapping outside it. Confirming only sends the request, and
     * the outcome arrives through changeCodeRequestState.
     */
    private fun showChangeCodeConfirmationDialog() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(getString(R.string.change_code_confirmation_title))
            .setMessage(getString(R.string.change_code_confirmation_message))
            .setPositiveButton(getString(R.string.ok)) { _, _ ->
                viewModel.requestChangeTransferCode()
            }
            .setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
            }
            .setCancelable(false)
            .show()
    }

    /**
     * The code is passed as a format argument to the message string. Both OK and Copy report
     * dismissal to the ViewModel, and AlertDialog closes the dialog after either button.
     */
    private fun showFirstTimeCodeDialog(code: String) {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(getString(R.string.your_transfer_code))
            .setMessage(getString(R.string.remember_or_copy_code, code))
            .setPositiveButton(getString(R.string.ok)) { dialog, _ ->
                dialog.dismiss()
                viewModel.onFirstTimeCodeDialogDismissed()
            }
            .setNeutralButton(getString(R.string.copy)) { _, _ ->
                copyToClipboard(code)
                Toast.makeText(requireContext(), getString(R.string.code_copied), Toast.LENGTH_SHORT).show()
                viewModel.onFirstTimeCodeDialogDismissed()
            }
            .setCancelable(false)
            .show()
    }

    private fun showVerificationDialog() {
        // The view is inflated with no parent because the dialog supplies its own container.
        val dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_verify_transfer, null)
        val verificationCodeEditText = dialogView.findViewById<TextInputEditText>(R.id.verificationCodeEditText)

        // AlertDialog closes itself after either button, so the dismiss listener runs after verify
        // too. On verify, transferBalance is called before the dialog flags are reset, even when
        // an empty code only produced a toast.
        verificationDialog = MaterialAlertDialogBuilder(requireContext())
            .setView(dialogView)
            .setPositiveButton(getString(R.string.verify_and_transfer)) { _, _ ->
                val enteredCode = verificationCodeEditText.text.toString().trim()
                if (enteredCode.isEmpty()) {
                    Toast.makeText(requireContext(), "Please enter the verification code.", Toast.LENGTH_SHORT).show()

                } else {
                    Log.d("VerificationCode", "In fragment")
                    viewModel.transferBalance(enteredCode)
                    viewModel.onVerificationDialogDismissed()
                }
            }
            .setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
                viewModel.cancelVerificationDialog()
                viewModel.onVerificationDialogDismissed()
            }
            .setCancelable(false)
            .setOnDismissListener {
                viewModel.cancelVerificationDialog()
                viewModel.onVerificationDialogDismissed()
            }
            .show()
    }

    private fun showChangeCodeRequestedDialog() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(getString(R.string.change_code_requested_title))
            .setMessage(getString(R.string.change_code_requested_message))
            .setPositiveButton(getString(R.string.ok)) { dialog, _ -> dialog.dismiss() }
            .setCancelable(false)
            .show()
    }

    /**
     * The label "transferCode" is only the clip's description. The copied text is the code itself.
     */
    private fun copyToClipboard(text: String) {
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("transferCode", text)
        clipboard.setPrimaryClip(clip)
    }

    /**
     * Because the dialog is not cancelable, only hideLoadingDialog closes it. Calling this again
     * while it is showing reuses the same instance.
     */
    private fun showLoadingDialog() {
        if (loadingDialog == null) {
            val builder = MaterialAlertDialogBuilder(requireContext())
            val inflater = layoutInflater
            val dialogView = inflater.inflate(R.layout.dialog_loading, null)
            builder.setView(dialogView)
            builder.setCancelable(false)
            loadingDialog = builder.create()
        }
        loadingDialog?.show()
    }

    private fun hideLoadingDialog() {
        loadingDialog?.dismiss()
    }

    /**
     * Both dialogs are closed so they do not outlive the view. Dismissing the verification dialog
     * here also runs its dismiss listener and the ViewModel calls in it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        verificationDialog?.dismiss()
        verificationDialog = null
        hideLoadingDialog()
    }
}
