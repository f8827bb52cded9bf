/*
 * Shows the user's progress toward a referral reward threshold, the total referral count and error
 * messages, all read from the HomeDetailsViewModel shared across the activity. The claim button
 * asks that ViewModel to claim the reward and then to refresh the balance. The back button also
 * refreshes the balance before it closes the activity, and the cancel button only closes it. Every
 * observer is tied to viewLifecycleOwner, and the progress display is drawn by updateReferralUI
 * from both referralCount and rewardThreshold.
 */
package com.ixrenix.xraxpro.bottom_navigation.home_details

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.ixrenix.xraxpro.databinding.FragmentReferralsBinding

class ReferralsFragment : Fragment() {

    lateinit var referralsBinding: FragmentReferralsBinding
    private val viewModel: HomeDetailsViewModel by activityViewModels()

    lateinit var progressBar: ProgressBar

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // This is assigned first, because every listener and observer below reads it.
        referralsBinding = FragmentReferralsBinding.inflate(inflater, container, false)
        referralsBinding.referralsBackButton.setOnClickListener {
            viewModel.fetchUserBalance()
            requireActivity().finish()
        }

        // Set click listener for the claim button
        referralsBinding.claimRewardButton.setOnClickListener {
            // The balance refresh is requested right after the claim call returns, and this
            // fragment waits for no claim result before sending it.
            viewModel.claimReferralReward()
            viewModel.fetchUserBalance()
        }
        referralsBinding.cancelClaimButton.setOnClickListener {
            requireActivity().finish()
        }
        // This is cached before the observers are registered, because updateReferralUI writes to
        // it.
        progressBar = referralsBinding.progressBar
        observeReferralData()

        observeTotalReferralCount()
        observeErrorMessage()
        observeUserBalance()

        return referralsBinding.root
    }

    private fun copyToClipboard(text: String) {
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Referral Code", text)
        clipboard.setPrimaryClip(clip)
    }

    private fun observeReferralData() {
        // The UI is only drawn once referralCount has emitted. Each threshold value then redraws
        // with the latest count, whose observer replaces the earlier one.
        viewModel.referralCount.observe(viewLifecycleOwner) { count ->
            viewModel.rewardThreshold.removeObservers(viewLifecycleOwner)
            viewModel.rewardThreshold.observe(viewLifecycleOwner) { threshold ->
                updateReferralUI(count, threshold)
            }
        }
    }

    private fun observeTotalReferralCount() {
        viewModel.totalReferralCount.observe(viewLifecycleOwner) { totalCount ->
            referralsBinding.totalReferrals.text = totalCount.toString()
        }
    }

    /**
     * Example: count 7 with threshold 5 shows "7/5" with a full bar, max 5 and progress 5. A null
     * count with threshold 10 shows "0/10" with progress 0.
     */
    private fun updateReferralUI(currentCount: Int?, threshold: Int) {
        val current = currentCount ?: 0
        referralsBinding.referralsCount.text = "$current/$threshold"
        progressBar.max = threshold
        progressBar.progress = if (current <= threshold) current else threshold
    }

    private fun observeErrorMessage() {
        viewModel.errorMessage.observe(viewLifecycleOwner) { message ->
            if (!message.isNullOrEmpty()) Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
        }
    }

    private fun observeUserBalance() {
        // The empty body only keeps an active observer on userBalance while the view exists.
        viewModel.userBalance.observe(viewLifecycleOwner) { }
    }
}
