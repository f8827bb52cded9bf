/*
 * Shows one of two top-navigation screens picked by the intent's nav_data extra and passes the
 * intent's userId to a shared view model. The Firebase instances and the authentication repository
 * are built along with the activity. The view model, its repositories and its use cases are built
 * only on first access. onCreate inflates the layout first, then swaps the chosen fragment into
 * the container, then hands the user id to the view model.
 */
package com.ixrenix.xraxpro.top_navigation

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.ixrenix.xraxpro.R
import com.ixrenix.xraxpro.authentication.AuthenticationRepositoryImpl
import com.ixrenix.xraxpro.authentication.usecases.UpdateUserPresenceUseCase
import com.ixrenix.xraxpro.bottom_navigation.settings_details.NotificationsFragment
import com.ixrenix.xraxpro.database.UserRepository
import com.ixrenix.xraxpro.databinding.ActivityTopNavigationBinding
import com.ixrenix.xraxpro.top_navigation.usecases.GetLevelsListUseCase
import com.ixrenix.xraxpro.top_navigation.usecases.GetUserProfileUseCase
import com.ixrenix.xraxpro.top_navigation.usecases.SignOutUseCase
import com.ixrenix.xraxpro.top_navigation.usecases.UpdateUserBadgeUseCase
import com.ixrenix.xraxpro.top_navigation.usecases.UpdateUserBalanceUseCase
import com.ixrenix.xraxpro.top_navigation.usecases.UpdateUserLevelUseCase
import com.ixrenix.xraxpro.top_navigation.viewModel.TopNavigationViewModel
import com.ixrenix.xraxpro.top_navigation.viewModel.TopNavigationViewModelFactory
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase

class TopNavigationActivity : AppCompatActivity() {
    //binding

    private lateinit var binding: ActivityTopNavigationBinding

    //firebase instances
    val firebaseAuth = FirebaseAuth.getInstance()
    val dataBase = FirebaseDatabase.getInstance()

    /**
     * Built when the activity is constructed; in this code it reaches the view model only through
     * the presence use case.
     */
    val repository = AuthenticationRepositoryImpl(
        firebaseAuth,
        dataBase
    )


    /**
     * Lazy so that application, used below, is read only on first access, which here happens in
     * onCreate; the Android application context is not yet attached while property initializers
     * run.
     */
    val topNavigationViewModel: TopNavigationViewModel by lazy {
        // Create ViewModel with factory
        val userRepository = UserRepository(application)
        val levelRepository = LevelRepository()
        val getUserProfileUseCase = GetUserProfileUseCase(userRepository)
        val getLevelsListUseCase = GetLevelsListUseCase(levelRepository)
        val updateUserLevelUseCase = UpdateUserLevelUseCase(userRepository)
        val updateUserBalanceUseCase = UpdateUserBalanceUseCase(userRepository)
        val updateUserBadgeUseCase = UpdateUserBadgeUseCase(userRepository)
        val signOutUseCase = SignOutUseCase(levelRepository)
        val updateUserPresenceUseCase= UpdateUserPresenceUseCase(repository)

        val factory = TopNavigationViewModelFactory(
            userRepository,
            levelRepository,
            getUserProfileUseCase,
            getLevelsListUseCase,
            updateUserLevelUseCase,
            updateUserBalanceUseCase,
            updateUserBadgeUseCase,
            signOutUseCase,
            updateUserPresenceUseCase,
            application
        )
        // ViewModelProvider keeps one view model per activity across recreation and calls the
        // factory only when none is stored yet.
        ViewModelProvider(this, factory)[TopNavigationViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before any use of binding, since reading a lateinit before it is assigned
        // throws.
        binding = ActivityTopNavigationBinding.inflate(layoutInflater)
        setContentView(binding.root)


        // Get fragment from intent
        val receiveId = intent.getStringExtra("nav_data")
        if (receiveId != null) {
            // Without the extra nothing is loaded and the container stays empty; an unknown value
            // throws from loadFragment and is not caught here.
            loadFragment(receiveId)
        }
        // Get userId from intent
       val userId =intent.getStringExtra("userId")

        // Set userId in ViewModel if present
        if (userId != null) {
            // This is the first access of topNavigationViewModel, so with no userId extra onCreate
            // never creates the view model.
            topNavigationViewModel.setUserId(userId)
        }





    }






    internal fun loadFragment(fragmentId: String) {
        // Maps a route to its screen; for example, "profile_frag" gives ProfilesFragment, and any
        // other unknown string throws IllegalArgumentException.
        val fragment: Fragment = when (fragmentId) {
            TopNavigationPaths.Notification.route -> NotificationsFragment()
            TopNavigationPaths.Profile.route -> ProfilesFragment()

            else -> throw IllegalArgumentException("Invalid fragment ID: $fragmentId")

        }
        // replace drops whatever fragment the container held; commit schedules the change rather
        // than running it at once.
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.slide_in_right,
                R.anim.slide_out_left,
                R.anim.slide_in_right,
                R.anim.slide_out_left
            )
            .replace(R.id.topNavigation_fragmentContainer, fragment)
            .commit()
    }


}
