/*
 * Shows the signed-in user's profile screen: level, badge name, balances with a two-part progress
 * bar, name and email, plus a sign-out action. All data comes from a TopNavigationViewModel shared
 * with the host TopNavigationActivity. onViewCreated passes the current user id to the ViewModel,
 * then subscribes to its LiveData, and each observer writes straight into the view binding. The
 * buttons close the host, open transaction history, switch the host to the notification route, or
 * ask for sign-out confirmation in a dialog.
 */
package com.ixrenix.xraxpro.top_navigation

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.ixrenix.xraxpro.authentication.activities.AuthenticationActivity
import com.ixrenix.xraxpro.authentication.usecases.UpdateUserPresenceUseCase
import com.ixrenix.xraxpro.bottom_navigation.home_details.TransactionHistory
import com.ixrenix.xraxpro.database.UserRepository
import com.ixrenix.xraxpro.databinding.DialogSignOutBinding
import com.ixrenix.xraxpro.databinding.FragmentProfilesBinding
import com.ixrenix.xraxpro.top_navigation.usecases.GetLevelsListUseCase
import com.ixrenix.xraxpro.top_navigation.usecases.GetUserProfileUseCase
import com.ixrenix.xraxpro.top_navigation.usecases.SignOutUseCase
import com.ixrenix.xraxpro.top_navigation.usecases.UpdateUserBadgeUseCase
import com.ixrenix.xraxpro.top_navigation.usecases.UpdateUserBalanceUseCase
import com.ixrenix.xraxpro.top_navigation.usecases.UpdateUserLevelUseCase
import com.ixrenix.xraxpro.top_navigation.viewModel.TopNavigationViewModel
import com.ixrenix.xraxpro.top_navigation.viewModel.TopNavigationViewModelFactory
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class ProfilesFragment : Fragment() {

    /**
     * Scoped to the host activity, so other fragments of TopNavigationActivity get the same
     * instance. The factory block runs only when the activity has no such ViewModel yet, and the
     * casts require the host to be a TopNavigationActivity.
     */
    private val topNavigationViewModel: TopNavigationViewModel by activityViewModels {
        val hostActivity = requireActivity() as TopNavigationActivity
        // One shared repository instance of each kind for all use cases
        val userRepository = UserRepository(requireContext())
        val levelRepository = LevelRepository()
        // The presence use case is built from the host activity's own repository, not from the
        // userRepository created above.
        TopNavigationViewModelFactory(
            userRepository = userRepository,
            levelRepository = levelRepository,
            getUserProfileUseCase = GetUserProfileUseCase(userRepository),
            getLevelsListUseCase = GetLevelsListUseCase(levelRepository),
            updateUserLevelUseCase = UpdateUserLevelUseCase(userRepository),
            updateUserBalanceUseCase = UpdateUserBalanceUseCase(userRepository),
            updateUserBadgeUseCase = UpdateUserBadgeUseCase(userRepository),
            signOutUseCase = SignOutUseCase(levelRepository),
            updateUserPresenceUseCase = UpdateUserPresenceUseCase(
                hostActivity.repository
            ),
            application = hostActivity.application
        )
    }

    /**
     * Held so either dialog button can dismiss the dialog it belongs to; cleared to null after
     * dismissal.
     */
    var signOutDialog: AlertDialog? = null
    /**
     * Assigned in onCreateView; every listener and observer below reads it, so none may run before
     * that.
     */
    lateinit var  profileBinding: FragmentProfilesBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToParent is false because the fragment manager attaches the returned root itself.
        profileBinding = FragmentProfilesBinding.inflate(inflater,container,false)

        // Finishes the whole host activity rather than popping this fragment.
        profileBinding.profileBackButton.setOnClickListener{
            requireActivity().finish()
        }

        profileBinding.signOutCardView.setOnClickListener{
            confirmationDialog()
        }

        profileBinding.transactionCheck.setOnClickListener {

            val intent = Intent(requireContext(),TransactionHistory::class.java)
            startActivity(intent)
        }

        // Switches the host activity to the notification route; requires the host to be a
        // TopNavigationActivity.
        profileBinding.kycVarification.setOnClickListener {
            (requireActivity() as TopNavigationActivity)
                .loadFragment(TopNavigationPaths.Notification.route)
        }

        return profileBinding.root
    }


    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loads the signed-in user's data; without a signed-in user nothing is loaded.
        topNavigationViewModel.currentUserId?.let {
            topNavigationViewModel.setUserId(it)
        }
        // Observers use viewLifecycleOwner, so they stop when this fragment's view is destroyed
        // and re-register on the next onViewCreated.
        topNavigationViewModel.userProfile.observe(viewLifecycleOwner) { userProfile ->
            userProfile?.let {
                // A null profile leaves the level and badge text unchanged.
                profileBinding.levelTextView.text = "Level: ${it.level}"
                // Level 0 shows "New"; levels above 10, and negatives, show "Conqueror".
                when(it.level){
                    0 ->  profileBinding.badgeTextView.text = "New"
                    1 ->  profileBinding.badgeTextView.text = "Bronze"
                    2 ->  profileBinding.badgeTextView.text = "Silver"
                    3 ->  profileBinding.badgeTextView.text = "Gold"
                    4 ->  profileBinding.badgeTextView.text = "Platinum"
                    5 ->  profileBinding.badgeTextView.text = "Diamond"
                    6 ->  profileBinding.badgeTextView.text = "Elite"
                    7 ->  profileBinding.badgeTextView.text = "Crown"
                    8 ->  profileBinding.badgeTextView.text = "Ace"
                    9 ->  profileBinding.badgeTextView.text = "Ace - Master"
                    10 ->  profileBinding.badgeTextView.text = "Conqueror"
                    else ->  profileBinding.badgeTextView.text = "Conqueror"
                }

            }
        }

        observeViewModel()
    }

    @SuppressLint("SetTextI18n")
    private fun observeViewModel() {
        // Each emission is a transferable/locked pair. All three amounts are rounded to one
        // decimal using the default locale, so 12.34 shows as 12.3.
        topNavigationViewModel.userBalance.observe(viewLifecycleOwner) { balances ->
            balances?.let { (transferableBalance, lockedBalance) ->
                val totalBalance = transferableBalance + lockedBalance

                profileBinding.transferableBalanceTextView.text = String
                    .format("%.1f",transferableBalance)
                profileBinding.lockedBalanceTextView.text = String
                    .format("%.1f",lockedBalance)

                profileBinding.totalBalance.text = String
                    .format("%.1f",totalBalance)


                // The bar works in hundredths: primary progress is the transferable part and
                // secondary fills to the total, so the locked share is the gap between them.
                // Example: 12.34 transferable and 5.0 locked give max 1734, progress 1234 and
                // secondary 1734.
                if (totalBalance > 0) {

                    profileBinding.progressBar.max = (totalBalance * 100).toInt()
                    profileBinding.progressBar.progress = (transferableBalance * 100).toInt()
                    profileBinding.progressBar.secondaryProgress = (totalBalance * 100).toInt()
                } else {
                    // A zero or negative total shows an empty bar instead of setting a zero or
                    // negative max.
                    profileBinding.progressBar.max = 100
                    profileBinding.progressBar.progress = 0
                    profileBinding.progressBar.secondaryProgress = 0
                }

            } ?: run {
                // A null pair resets all three amounts.
                profileBinding.transferableBalanceTextView.text = "0.0"
                profileBinding.lockedBalanceTextView.text = "0.0"
                profileBinding.totalBalance.text = "0.0"
                profileBinding.progressBar.max = 100
                profileBinding.progressBar.progress = 0
                profileBinding.progressBar.secondaryProgress = 0
            }
        }

        topNavigationViewModel.userName.observe(viewLifecycleOwner) { name ->
            profileBinding.userName.text = name
        }

        topNavigationViewModel.userEmail.observe(viewLifecycleOwner){userEmail ->
            profileBinding.emailTextView.text = userEmail
        }

    }

    private fun confirmationDialog(){

        // A fresh binding and dialog are built on each click.
        val bindSignOutDialog = DialogSignOutBinding.inflate(layoutInflater)
        bindSignOutDialog.dialogMessageTextView.text = "Do you really want to sign out?"

        val dialogAlert = MaterialAlertDialogBuilder(requireContext())
            .setView(bindSignOutDialog.root)
            .setCancelable(true)

        signOutDialog = dialogAlert.create()
        signOutDialog?.show()

        // The order matters. The ViewModel signs out first, and finishAffinity closes this
        // activity and those below it in the task. The flags then start AuthenticationActivity as
        // the root of a new, cleared task, so back cannot return to the signed-in screens.
        bindSignOutDialog.dialogYesButton.setOnClickListener{

            topNavigationViewModel.signOut()
            requireActivity().finishAffinity()
            val intent = Intent(requireContext(),AuthenticationActivity::class.java).apply {
                flags =   Intent.FLAG_ACTIVITY_CLEAR_TASK or
                        Intent.FLAG_ACTIVITY_NEW_TASK
            }
            startActivity(intent)
            signOutDialog?.dismiss()
            signOutDialog = null

        }

        // Dismisses without signing out.
        bindSignOutDialog.dialogNoButton.setOnClickListener {

            signOutDialog?.dismiss()
            signOutDialog = null

        }
    }

}
