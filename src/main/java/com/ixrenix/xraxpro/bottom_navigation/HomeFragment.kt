/*
 * Builds the home screen and keeps it in step with HomeViewModel: a mining gift button with a
 * countdown, the coin balance, a referral progress bar, level-up and referral reward dialogs, and
 * a daily check-in bottom sheet. Data flows one way: the ViewModel's LiveData and the
 * remainingTime flow push values into views, while clicks call ViewModel methods or open
 * HomeDetailsActivity with a route. Most observers are registered once in onCreateView against
 * viewLifecycleOwner. The daily reward observers are re-added on every onResume, after the old
 * ones are removed. The dialog fields and dailyRewardDismissedManually are shared across these
 * callbacks, which decide whether a dialog may be created, and onDestroyView dismisses and clears
 * all of them.
 */
package com.ixrenix.xraxpro.bottom_navigation

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixrenix.xraxpro.R
import com.ixrenix.xraxpro.adapter.DailyRewardAdapter
import com.ixrenix.xraxpro.bottom_navigation.home_details.HomeDetailsActivity
import com.ixrenix.xraxpro.bottom_navigation.home_details.Modals.HomeNavigatingPaths
import com.ixrenix.xraxpro.databinding.FragmentHomeBinding
import com.ixrenix.xraxpro.top_navigation.Level
import com.ixrenix.xraxpro.viewModel.HomeViewModel
import com.ixrenix.xraxpro.viewModel.MiningState
import com.ixrenix.xraxpro.viewModel.ReferredLevelUpEvent
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

class HomeFragment : Fragment() {
    /**
     * Assigned in onCreateView before any listener or observer touches a view, so it must not be
     * read earlier.
     */
    lateinit var binding: FragmentHomeBinding
    /**
     * viewModels() scopes the ViewModel to this fragment, so it outlives view recreation but not
     * the fragment itself.
     */
    private val viewModel: HomeViewModel by viewModels()
    lateinit var progressBar : ProgressBar
    /**
     * Each dialog field is non-null only while its dialog exists, and the show methods use it to
     * refuse a second copy.
     */
    private var levelUpDialog: AlertDialog? = null
    private var referralLevelUpDialog: AlertDialog? = null
    private var dailyRewardBottomSheetDialog: BottomSheetDialog? = null
    /**
     * Set true when the gift animation is started and false when it is stopped.
     */
    private var isAnimationRunning = false
    /**
     * True after a daily reward claim closes the sheet, and it keeps the sheet closed while
     * shouldShowDailyReward stays true.
     */
    private var dailyRewardDismissedManually = false
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentHomeBinding.inflate(inflater, container, false)

        // Set up button click listeners
        binding.homeInviteFriendsButton.setOnClickListener {
            // Each button opens the same details activity, and only the route string differs.
            navigateToDetails(HomeNavigatingPaths.InviteFriends.route)
        }
        progressBar = binding.progressBar

        // Set up similar listeners for other buttons (SharePoints, EarnPoints, etc.)
        binding.homeSharePointsButton.setOnClickListener { navigateToDetails(
            HomeNavigatingPaths.SharePoints.route) }
        binding.homeEarnPointsButton.setOnClickListener { navigateToDetails(
            HomeNavigatingPaths.EarnPoints.route) }
        binding.homeClaimButton.setOnClickListener { navigateToDetails(
            HomeNavigatingPaths.ClaimReward.route) }

        binding.homeImageGiftImageView.setOnClickListener {
            // Taps in TIMER_RUNNING or CLAIMING are ignored, so mining can only be started from
            // the ready state.
            if (viewModel.miningState.value == MiningState.READY_TO_START) {
                viewModel.startMining()
            }
        }

        // Observe ViewModel data
        observeViewModel()
        // Registered here rather than in onResume so each runs once per view, since these methods
        // do not remove earlier observers.
        observeLevelUpEvents()
        observeReferralData()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        Log.d("HomeFragment", "onResume called")
        // Initial animation state based on mining state
        if (viewModel.miningState.value != MiningState.TIMER_RUNNING && viewModel.miningState.value != MiningState.CLAIMING) {
            // Syncs the animation with the current state at once, before any observer fires, for
            // example after returning from HomeDetailsActivity.
            stopMiningAnimation()
        } else {
            startMiningAnimationIfNeeded()
        }
        // The observers of an earlier resume go first, so each resume leaves one of each
        viewModel.shouldShowDailyReward.removeObservers(viewLifecycleOwner)
        viewModel.dailyRewardClaimed.removeObservers(viewLifecycleOwner)
        viewModel.shouldShowDailyReward.observe(viewLifecycleOwner) { shouldShow ->
            Log.d("HomeFragment", "shouldShowDailyReward in onResume: $shouldShow, dismissedManually: $dailyRewardDismissedManually")
            // The sheet opens only if none exists and no claim has closed it, so repeated true
            // values do not stack sheets.
            if (shouldShow && dailyRewardBottomSheetDialog == null && !dailyRewardDismissedManually) {
                showDailyRewardBottomSheet()
            } else if (!shouldShow && dailyRewardBottomSheetDialog?.isShowing == true) {
                // The dismiss listener also clears the flag here, and the next line clears it
                // again.
                dailyRewardBottomSheetDialog?.dismiss()
                dailyRewardBottomSheetDialog = null
                dailyRewardDismissedManually = false // Reset after hiding
            }
        }
        viewModel.dailyRewardClaimed.observe(viewLifecycleOwner) { claimed ->
            if (claimed) {
                Toast.makeText(requireContext(), "Daily Reward claimed!", Toast.LENGTH_SHORT).show()
                viewModel.resetDailyRewardClaimed()
                // Without this, dismiss would run the listener and set the flag back to false, and
                // a still-true shouldShowDailyReward could reopen the sheet.
                dailyRewardBottomSheetDialog?.setOnDismissListener(null) // Its reset would undo the flag below
                dailyRewardBottomSheetDialog?.dismiss()
                dailyRewardBottomSheetDialog = null
                // Stays true until the sheet is hidden by the false branch or dismissed another
                // way, which stops the sheet reopening after a claim.
                dailyRewardDismissedManually = true // Mark as manually dismissed after claiming
            }
        }
    }

    private fun navigateToDetails(route: String) {
        val intent = Intent(requireContext(), HomeDetailsActivity::class.java).apply {
            // The route travels under the "my_data" key, which HomeDetailsActivity must read with
            // the same key.
            putExtra("my_data", route)
        }
        startActivity(intent)
    }

    private fun observeViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED and restarts on each return.
            // collectLatest drops a stale tick if a newer one arrives.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.remainingTime.collectLatest { time ->
                    binding.miningTextView.text = time
                    // "Start" is the ready text. Any other text starts the animation, but only if
                    // miningState allows it.
                    if (time == "Start") {
                        stopMiningAnimation()
                    } else {
                        startMiningAnimationIfNeeded()
                    }
                }
            }
        }

        // Observe Reward claim events
        viewModel.rewardClaimed.observe(viewLifecycleOwner) { claimed ->
            if (claimed) {
                Toast.makeText(requireContext(), "Reward claimed!", Toast.LENGTH_SHORT).show()
                // Resetting right after the toast keeps a re-delivered true value from showing the
                // toast again.
                viewModel.resetRewardClaimed()
            }
        }

        // Observe error messages
        viewModel.errorMessage.observe(viewLifecycleOwner) { message ->
            if (message.isNotEmpty()) {
                // An empty message shows no toast.
                Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
            }
        }

        // Observe mining state
        viewModel.miningState.observe(viewLifecycleOwner) { state ->
            when (state) {
                MiningState.READY_TO_START -> {
                    binding.miningTextView.text = "Start"
                    stopMiningAnimation()
                    // Passes true only in CLAIMING and false in the other two states.
                    viewModel.resetUpdatingValue(false)
                }
                MiningState.TIMER_RUNNING -> {
                    startMiningAnimationIfNeeded()
                    viewModel.resetUpdatingValue(false)
                }
                MiningState.CLAIMING -> {
                    binding.miningTextView.text = "Claiming..."
                    startMiningAnimationIfNeeded()
                    viewModel.resetUpdatingValue(true)
                }
            }
        }

        // Observe balance
        val showBalance = Observer<Triple<Double, Double, Double>?> { balance ->
            if(viewModel.isUpdatingBalance.value!!){
                return@Observer
            }
            if (balance != null) {
                // Only the first two parts of the Triple are used. For example, (0.6, 0.5, x)
                // gives a total of 1.1, toInt gives 1, and the text is "1 Coin".
                val (transferable, locked) = balance
                val totalBalance = transferable + locked
                val coinText = if (totalBalance.toInt() == 1) "Coin" else "Coins"
                binding.homeBalanceTextView.text = "${totalBalance.toInt()} $coinText"
            } else {
                binding.homeBalanceTextView.text = "Balance..."
            }
        }
        viewModel.userBalance.observe(viewLifecycleOwner, showBalance)

        // Observe isUpdatingBalance
        viewModel.isUpdatingBalance.observe(viewLifecycleOwner) { isUpdating ->
            if (isUpdating) {
                binding.homeBalanceTextView.text = "Updating..."
            } else {
                // The balance held back while updating replaces the updating text
                viewModel.userBalance.value?.let { showBalance.onChanged(it) }
            }
        }

        // Observe userName
        viewModel.userName.observe(viewLifecycleOwner) { userName ->
            binding.homeUserNameTextView.text = userName ?: "User..."
        }
    }

    private fun observeLevelUpEvents() {
        // A null level is skipped, so clearing the event shows nothing.
        viewModel.userLevelUpEvent.observe(viewLifecycleOwner) { level ->
            level?.let {
                showLevelUpDialog(it)
                // Consumed even if showLevelUpDialog returned early because a dialog was already
                // open.
                viewModel.consumeUserLevelUpEvent()
            }
        }
        viewModel.referredLevelUpEvent.observe(viewLifecycleOwner) { event ->
            event?.let {
                showReferralLevelUpDialog(it)
                viewModel.consumeReferredLevelUpEvent()
            }
        }
    }

    private fun showLevelUpDialog(level: Level) {
        // Only one level-up dialog may be visible, and a later event during it is not shown.
        if (levelUpDialog?.isShowing == true) return

        val dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_level_up, null)
        // Level 1 gets the welcome text, and any higher level gets the congratulation text with
        // its number.
        val message = if (level.levelNumber == 1) {
            "Exclusive Welcome Reward!\nCollect ${level.userReward.coin} Xrax coins."
        } else {
            "Congratulations! You reached Level ${level.levelNumber}.\nReward: ${level.userReward.coin} Xrax coins"
        }
        dialogView.findViewById<TextView>(R.id.dialogMessageTextView).text = message

        // Handle the Claim button click
        val claimButton = dialogView.findViewById<Button>(R.id.dialogClaimButton)
        claimButton.setOnClickListener {
            // The claimed amount is the level's userReward coin.
            viewModel.claimReward(level.userReward.coin)
            levelUpDialog?.dismiss()
            levelUpDialog = null
        }

        // Because it cannot be cancelled, the claim button and onDestroyView are the only ways
        // this dialog closes.
        levelUpDialog = MaterialAlertDialogBuilder(requireContext())
            .setView(dialogView)
            .setCancelable(false) // Make the dialog non-cancelable
            .create()
        levelUpDialog?.show()
    }

    private fun showReferralLevelUpDialog(event: ReferredLevelUpEvent) {
        if (referralLevelUpDialog?.isShowing == true) return

        val dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_level_up, null)
        // Level 1 means the referred user's first login, and higher levels report the level
        // reached.
        val message = if (event.level == 1) {
            "Your referral ${event.referredUserName} have Login Successfully!\nYour Reward: ${event.reward.coin} coins"
        } else {
            "Your referral ${event.referredUserName} reached Level ${event.level}! Your Reward: ${event.reward.coin} coins"
        }
        dialogView.findViewById<TextView>(R.id.dialogMessageTextView).text = message

        // Handle the Claim button click
        val claimButton = dialogView.findViewById<Button>(R.id.dialogClaimButton)
        claimButton.setOnClickListener {
            // Passes the referred user's id, the whole reward and the level, not only the coin
            // count.
            viewModel.claimReferralReward(event.referredUserId, event.reward, event.level)
            referralLevelUpDialog?.dismiss()
            referralLevelUpDialog = null
        }

        referralLevelUpDialog = MaterialAlertDialogBuilder(requireContext())
            .setView(dialogView)
            .setCancelable(false) // Make the dialog non-cancelable
            .create()
        referralLevelUpDialog?.show()
    }

    private fun observeReferralData() {
        viewModel.referralCount.observe(viewLifecycleOwner) { count ->
            // Only the observer for the latest count stays
            viewModel.rewardThreshold.removeObservers(viewLifecycleOwner)
            // The new observer captures this count, and if a threshold is already set, LiveData
            // delivers it at once, so both views update together.
            viewModel.rewardThreshold.observe(viewLifecycleOwner) { threshold ->

                var referralCount = count ?: 0
                binding.inviteTotalTextView.text = "$referralCount/$threshold"
                binding.homeInvitePromptTextView.text = "Invite $threshold friends and get reward"

                progressBar.max = threshold

                // Clamped so the bar never goes past its max. For example, count 7 and threshold 5
                // show "7/5" but progress 5.
                referralCount = if (referralCount > threshold) threshold else referralCount
                progressBar.progress = referralCount
            }
        }
    }

    internal fun startMiningAnimationIfNeeded() {
        // Does nothing in READY_TO_START, so callers may call it whenever the countdown text
        // changes.
        if((viewModel.miningState.value == MiningState.TIMER_RUNNING || viewModel.miningState.value == MiningState.CLAIMING)) {
            binding.homeImageGiftImageView.startMiningAnimation()
            isAnimationRunning = true
        }
    }

    internal fun stopMiningAnimation() {
        binding.homeImageGiftImageView.stopAnimation()
        isAnimationRunning = false
    }

    private fun showDailyRewardBottomSheet() {
        // Returns early if a sheet is already open.
        if (dailyRewardBottomSheetDialog?.isShowing == true) return

        dailyRewardBottomSheetDialog = BottomSheetDialog(requireContext())
        val bottomSheetView =
            LayoutInflater.from(requireContext()).inflate(R.layout.bottom_sheet_daily_checkin, null)
        dailyRewardBottomSheetDialog?.setContentView(bottomSheetView)

        // Make the bottom sheet non-dismissible
        dailyRewardBottomSheetDialog?.setCancelable(false)
        dailyRewardBottomSheetDialog?.setCanceledOnTouchOutside(false)
        // Reset dismissedManually flag when the sheet is dismissed other than by a claim
        dailyRewardBottomSheetDialog?.setOnDismissListener {
            // Any dismissal other than a claim, such as the false branch in onResume or
            // onDestroyView, lets the sheet open again later.
            dailyRewardDismissedManually = false
        }

        // Set up the RecyclerView for daily rewards with a grid layout (e.g., 3 columns per row)
        val rewardsRecyclerView = bottomSheetView.findViewById<RecyclerView>(R.id.rewardsRecyclerView)
        // Three rewards per row.
        val layoutManager = GridLayoutManager(requireContext(), 3) // 3 items per row
        rewardsRecyclerView?.layoutManager = layoutManager

        // Observe daily rewards from the ViewModel
        viewModel.dailyRewards.observe(viewLifecycleOwner) { rewards ->

                val dailyCheckInInfo = viewModel.dailyCheckInInfo.value
                // With no check-in info the adapter gets 0 consecutive days.
                val currentConsecutiveDay = dailyCheckInInfo?.consecutiveDays ?: 0

                // A new adapter is built on each emission. Its callback claims the check-in
                // reward, which flips dailyRewardClaimed and closes the sheet in onResume.
                val adapter = DailyRewardAdapter(rewards, currentConsecutiveDay) {
                    viewModel.claimDailyCheckInReward()
                }
                rewardsRecyclerView?.adapter = adapter
            }

        dailyRewardBottomSheetDialog?.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dialogs hold the old view's context, so they are closed here and their fields cleared
        // before the next view is created.
        levelUpDialog?.dismiss() // Dismiss user dialog on view destruction
        levelUpDialog = null
        referralLevelUpDialog?.dismiss() // Dismiss referral dialog on view destruction
        referralLevelUpDialog = null
        // This dismiss runs the sheet's listener, so the flag goes back to false unless a claim
        // had already removed the sheet.
        dailyRewardBottomSheetDialog?.dismiss()
        dailyRewardBottomSheetDialog = null
        stopMiningAnimation() // Stop animation on view destruction
    }
}
