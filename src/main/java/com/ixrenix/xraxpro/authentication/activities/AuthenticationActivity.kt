/*
 * Hosts the authentication screens, showing one of four fragments in a single container chosen by
 * a string name. onCreate builds one repository from the Firebase Auth and Realtime Database
 * instances, wraps it in use cases, and hands those to the view model through its factory. It then
 * collects the view model's currentFragment, so each non-null name it emits swaps the visible
 * fragment through loadFragment. The current name is saved in the instance state bundle and read
 * back when the activity is recreated, and the login screen is shown when no name was saved.
 */
package com.ixrenix.xraxpro.authentication.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.ixrenix.xraxpro.R
import com.ixrenix.xraxpro.authentication.AuthenticationRepositoryImpl
import com.ixrenix.xraxpro.authentication.usecases.CreateUserFlagsUseCase
import com.ixrenix.xraxpro.authentication.usecases.CreateUserPresenceUseCase
import com.ixrenix.xraxpro.authentication.usecases.CreateUserProfileUseCase
import com.ixrenix.xraxpro.authentication.usecases.CreateUserReferralsUseCase
import com.ixrenix.xraxpro.authentication.usecases.GetCurrentUserUseCase
import com.ixrenix.xraxpro.authentication.usecases.GetReferralCheckValueUseCase
import com.ixrenix.xraxpro.authentication.usecases.GoogleSignInUseCase
import com.ixrenix.xraxpro.authentication.usecases.HasBeenReferredUseCase
import com.ixrenix.xraxpro.authentication.usecases.IsEmailVerifiedUseCase
import com.ixrenix.xraxpro.authentication.usecases.IsUserProfileExistsUseCase
import com.ixrenix.xraxpro.authentication.usecases.SendPasswordResetEmailUseCase
import com.ixrenix.xraxpro.authentication.usecases.SendVerificationEmailUseCase
import com.ixrenix.xraxpro.authentication.usecases.SignInUseCase
import com.ixrenix.xraxpro.authentication.usecases.SignOutUseCaseAuth
import com.ixrenix.xraxpro.authentication.usecases.SignUpUseCase
import com.ixrenix.xraxpro.authentication.usecases.StoreFcmTokenUseCase
import com.ixrenix.xraxpro.authentication.usecases.UpdateReferralCheckUseCase
import com.ixrenix.xraxpro.authentication.usecases.UpdateUserPresenceUseCase
import com.ixrenix.xraxpro.authentication.viewmodel.AuthenticationViewModel
import com.ixrenix.xraxpro.authentication.viewmodel.AuthenticationViewModelFactory
import com.ixrenix.xraxpro.databinding.ActivityAuthenticationBinding
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import kotlinx.coroutines.launch

/*
* AuthenticationActivity is the Authentication Activity that
* loads all fragments related to authentication in the app.
* Login , Signup , ResetPassword , Referral
* */
class AuthenticationActivity : AppCompatActivity() {
    private lateinit var binding : ActivityAuthenticationBinding
    /**
     * Set in onCreate before anything reads it, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel : AuthenticationViewModel

    /**
     * These four strings are the only names loadFragment accepts, and they are also the values
     * stored under "current_fragment" in the saved state.
     */
    val LOGIN_FRAGMENT = "login_fragment"
    val SIGNUP_FRAGMENT = "signup_fragment"
    val RESET_PASS_FRAGMENT = "password_reset_fragment"
    val REFERRAL_FRAGMENT = "referral_fragment"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAuthenticationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Init Dependencies Of the View Model
        val firebaseAuth = FirebaseAuth.getInstance()
        val dataBase = FirebaseDatabase.getInstance()
        // Every use case below gets this same repository instance, so they all share one Auth and
        // one Database handle.
        val repository = AuthenticationRepositoryImpl(firebaseAuth,dataBase)

        val signInUseCase = SignInUseCase(repository)
        val signUpUseCase = SignUpUseCase(repository)
        val  signOutUseCase = SignOutUseCaseAuth(repository)
        val getCurrentUserUseCase = GetCurrentUserUseCase(repository)
        val createUserProfileUseCase = CreateUserProfileUseCase(repository)
        val createUserPresenceUseCase = CreateUserPresenceUseCase(repository)
        val createUserReferralsUseCase = CreateUserReferralsUseCase(repository)
        val createUserFlagsUseCase = CreateUserFlagsUseCase(repository)
        val updateUserPresenceUseCase = UpdateUserPresenceUseCase(repository)
        val isUserProfileExistsUseCase = IsUserProfileExistsUseCase(repository)
        val googleSignInUseCase = GoogleSignInUseCase(repository)
        val isEmailVerifiedUseCase = IsEmailVerifiedUseCase(repository)
        val sendPasswordResetEmailUseCase = SendPasswordResetEmailUseCase(repository)
        val hasBeenReferredUseCase = HasBeenReferredUseCase(repository)
        val getReferralCheckValueUseCase = GetReferralCheckValueUseCase(repository)
        val updateReferralCheckUseCase = UpdateReferralCheckUseCase(repository)
        val storeFcmTokenUseCase = StoreFcmTokenUseCase(repository)
        val sendVerificationEmailUseCase = SendVerificationEmailUseCase(repository)


        // Setup View Model
        val factory = AuthenticationViewModelFactory(signInUseCase, signUpUseCase, signOutUseCase, getCurrentUserUseCase,
            createUserProfileUseCase, createUserPresenceUseCase, createUserReferralsUseCase, createUserFlagsUseCase, isUserProfileExistsUseCase, googleSignInUseCase, isEmailVerifiedUseCase, updateUserPresenceUseCase, sendVerificationEmailUseCase, hasBeenReferredUseCase, sendPasswordResetEmailUseCase, getReferralCheckValueUseCase, updateReferralCheckUseCase, storeFcmTokenUseCase)
        // ViewModelProvider keeps the instance across configuration changes, so the factory and
        // the use cases built above are only used when no view model exists yet for this activity.
        viewModel = ViewModelProvider(this, factory).get(AuthenticationViewModel::class.java)



        // Listen to changes of the current fragment
        lifecycleScope.launch {
            // Collecting in lifecycleScope ends when the activity is destroyed; a null name is
            // ignored, so no fragment is replaced until a real name is emitted.
            viewModel.currentFragment.collect{ fragmentName ->
                fragmentName?.let {
                    loadFragment(it)
                }
            }
        }
        // Restore fragment from the saved instance state
        val savedFragmentName = savedInstanceState?.getString("current_fragment")
        val fragmentLoad: String
        // On recreation the saved name is pushed back into the view model as well as loaded here,
        // so both agree on the visible screen; for example, a saved "signup_fragment" reloads
        // SignUpFragment.
        if (savedFragmentName != null) {
            viewModel.setCurrentFragment(savedFragmentName)
            fragmentLoad = savedFragmentName
        } else{
            // A first launch, or a save where the view model held null, has no saved name, so the
            // login screen is shown.
            fragmentLoad = LOGIN_FRAGMENT
        }
        loadFragment(fragmentLoad)
    }
    fun loadFragment(fragmentName : String) {
        // Any name outside the four constants throws IllegalArgumentException and crashes the
        // activity instead of leaving the container empty.
        val newFragment: Fragment = when (fragmentName) {
            LOGIN_FRAGMENT -> LoginFragment()
            SIGNUP_FRAGMENT -> SignUpFragment()
            RESET_PASS_FRAGMENT -> PasswordResetFragment()
            REFERRAL_FRAGMENT -> ReferralFragment()
            else -> throw IllegalArgumentException("Invalid Fragment Name $fragmentName")
        }
        val fragmentManager: FragmentManager = supportFragmentManager
        val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
        // replace removes whatever fragment is in the container before adding the new one, and
        // since the transaction is not added to the back stack, pressing back leaves the activity
        // instead of returning to the previous screen.
        fragmentTransaction.replace(R.id.authentication_fragmentContainer, newFragment)
        // commit is scheduled on the main thread rather than run immediately, so the new fragment
        // is not attached yet when this method returns.
        fragmentTransaction.commit()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores whatever the view model currently holds, which may be null; onCreate then gets
        // null from getString and falls back to the login fragment.
        outState.putString("current_fragment", viewModel.currentFragment.value)
    }
}
