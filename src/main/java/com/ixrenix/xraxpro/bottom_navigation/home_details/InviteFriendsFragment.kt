/*
 * Shows the user's referral code and total invite count from the HomeDetailsViewModel shared
 * across the activity, lets the user copy the code, and passes invite requests to that ViewModel.
 * The invite button calls onInviteFriendsClicked, and the fragment opens a share chooser only when
 * the ViewModel publishes a non-null shareIntent, then calls resetShareIntent. The back and cancel
 * buttons close the host activity. The view binding exists only between onCreateView and
 * onDestroyView.
 */
package com.ixrenix.xraxpro.bottom_navigation.home_details

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.ixrenix.xraxpro.databinding.FragmentInviteFriendsBinding
import com.google.android.material.textview.MaterialTextView

class InviteFriendsFragment : Fragment() {

    private var _binding: FragmentInviteFriendsBinding? = null
    /**
     * Non-null accessor that is valid only while the view exists; reading it before onCreateView
     * or after onDestroyView throws a NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the activity, so every fragment in that activity that uses activityViewModels gets
     * this same instance and sees the same referral code, counts and share intent.
     */
    private val viewModel: HomeDetailsViewModel by activityViewModels()

    private lateinit var referralCodeTextView: MaterialTextView
    private lateinit var copyIconImageView: ImageView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentInviteFriendsBinding.inflate(inflater, container, false)

        // Back button listener
        binding.referralBackButton.setOnClickListener {
            requireActivity().finish()
        }

        binding.cancelButton.setOnClickListener {
            requireActivity().finish()
        }

        // The referral code is shown in the view the binding calls loginEmailTextView.
        referralCodeTextView = binding.loginEmailTextView
        copyIconImageView = binding.copyIcon

        // Invite Friends button listener
        binding.inviteFriendsButton.setOnClickListener {
            // Let the ViewModel handle the invite
            viewModel.onInviteFriendsClicked()
        }

        // These must run after the two lateinit views are assigned above, or they throw
        // UninitializedPropertyAccessException.
        setupReferralCodeDisplayAndCopy()
        observeTotalInvitedCount()
        observeShareIntent() // Observer for sharing intent

        return binding.root
    }

    private fun observeShareIntent() {
        // LiveData sends its latest value to a new observer, so a value left in shareIntent would
        // reopen the chooser after the view is recreated; null values are skipped.
        viewModel.shareIntent.observe(viewLifecycleOwner) { intent ->
            intent?.let {
                // When the intent is ready, start the activity chooser
                startActivity(Intent.createChooser(it, "Share via"))
                // Reset the intent after starting it
                viewModel.resetShareIntent()
            }
        }
    }

    private fun setupReferralCodeDisplayAndCopy() {
        // Make the referral code view display-only
        referralCodeTextView.isFocusable = false
        referralCodeTextView.isClickable = false

        // Observe referral code from ViewModel
        viewModel.referralCodeForSharing.observe(viewLifecycleOwner) { code ->
            referralCodeTextView.setText(code ?: "")
        }

        // Set up the copy to clipboard listener for the copy icon
        copyIconImageView.setOnClickListener {
            val codeToCopy = referralCodeTextView.text.toString()
            // When the text is empty, nothing is written to the clipboard and no toast appears.
            if (codeToCopy.isNotEmpty()) {
                copyToClipboard(codeToCopy)
                Toast.makeText(requireContext(), "Referral code copied!", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun copyToClipboard(text: String) {
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The first argument is the clip's label; only the second is the copied content.
        val clip = ClipData.newPlainText("Referral Code", text)
        clipboard.setPrimaryClip(clip)
    }

    private fun observeTotalInvitedCount() {
        viewModel.totalReferralCount.observe(viewLifecycleOwner) { totalCount ->
            binding.totalReferrals.text = totalCount.toString()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the fragment from holding on to a destroyed view hierarchy
        // while the fragment instance stays alive.
        _binding = null
    }
}
