/*
 * Supplies AuthenticationViewModel instances to ViewModelProvider, building each one from the use
 * cases held by the factory. The factory keeps every use case it was constructed with and hands
 * them to the view model's constructor unchanged. It adds a newly created, empty SavedStateHandle
 * rather than one supplied by the framework.
 */
package com.ixrenix.xraxpro.authentication.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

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

/**
 * The cast to T in create is unchecked because generics are erased; the isAssignableFrom test
 * before it is what keeps the cast valid.
 */
@Suppress("UNCHECKED_CAST")
class AuthenticationViewModelFactory(
    private val signInUseCase: SignInUseCase,
    private val signUpUseCase: SignUpUseCase,
    private val signOutUseCase: SignOutUseCaseAuth,
    private val getCurrentUserUseCase: GetCurrentUserUseCase,
    private val createUserProfileUseCase: CreateUserProfileUseCase,
    private val createUserPresenceUseCase: CreateUserPresenceUseCase,
    private val createUserReferralsUseCase: CreateUserReferralsUseCase,
    private val createUserFlagsUseCase: CreateUserFlagsUseCase,
    private val isUserProfileExistsUseCase: IsUserProfileExistsUseCase,
    private val googleSignInUseCase: GoogleSignInUseCase,
    private val isEmailVerifiedUseCase: IsEmailVerifiedUseCase,
    private val updateUserPresenceUseCase: UpdateUserPresenceUseCase,
    private val sendVerificationEmailUseCase: SendVerificationEmailUseCase,
    private val hasBeenReferredUseCase: HasBeenReferredUseCase,
    private val resetPasswordUseCase: SendPasswordResetEmailUseCase,
    private val referralCheckValueUseCase: GetReferralCheckValueUseCase,
    private val updateReferralCheckUseCase: UpdateReferralCheckUseCase,
    private val storeFcmTokenUseCase: StoreFcmTokenUseCase,
) : ViewModelProvider.Factory {

    /**
     * ViewModelProvider calls this only when it has no cached instance for the requested key, so
     * each call builds a new view model.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This passes for AuthenticationViewModel and for any of its supertypes, so a request for
        // ViewModel::class.java also gets an AuthenticationViewModel.
        if (modelClass.isAssignableFrom(AuthenticationViewModel::class.java)) {
            // Arguments are positional, and their order differs from the factory's own parameter
            // order. Any reordering must match AuthenticationViewModel's constructor exactly.
            return AuthenticationViewModel(
                signInUseCase, signUpUseCase, signOutUseCase, getCurrentUserUseCase,
                sendVerificationEmailUseCase, createUserProfileUseCase, createUserFlagsUseCase, createUserReferralsUseCase, isUserProfileExistsUseCase,
                googleSignInUseCase, createUserPresenceUseCase, isEmailVerifiedUseCase, resetPasswordUseCase, updateUserPresenceUseCase, hasBeenReferredUseCase,
                updateReferralCheckUseCase, referralCheckValueUseCase, storeFcmTokenUseCase, SavedStateHandle()
            ) as T
        } else {
            // Any other requested class fails here instead of returning a wrong type.
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
