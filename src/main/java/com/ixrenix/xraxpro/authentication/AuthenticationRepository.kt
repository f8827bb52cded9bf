/*
 * Declares the account contract: email/password and Google sign-up and sign-in, per-user profile,
 * presence, flags and referral records, email verification, password reset, sign-out,
 * referral-code handling and FCM token storage. Most members are suspend functions returning
 * Result, so failures reach callers as values to check. isEmailVerified returns a plain Boolean,
 * and valueReferralCheck and storeFcmToken return a Flow.
 */
package com.ixrenix.xraxpro.authentication

import com.ixrenix.xraxpro.authentication.entities.User
import com.ixrenix.xraxpro.authentication.entities.UserFlags
import com.ixrenix.xraxpro.authentication.entities.UserPresence
import com.ixrenix.xraxpro.authentication.entities.UserProfile
import com.ixrenix.xraxpro.authentication.entities.UserReferrals
import com.google.firebase.auth.AuthCredential
import kotlinx.coroutines.flow.Flow

interface AuthenticationRepository {
    suspend fun firebaseSignUpWithEmailAndPassword(
        email: String,
        password: String,
    ): Result<User>

    suspend fun firebaseSignInWithEmailAndPassword(
        email: String,
        password: String,
    ): Result<User>

    /**
     * The caller must build the AuthCredential first; this call only exchanges it for a User.
     */
    suspend fun firebaseSignInWithGoogle(credential: AuthCredential): Result<User>

    suspend fun isUserProfileExists(userId: String): Result<Boolean>

    /**
     * Profile, presence, flags and referrals are created by separate calls, each with its own
     * Result, so a caller doing several must handle partial success.
     */
    suspend fun createUserProfile(
        userId: String,
        profile: UserProfile,
    ): Result<Unit>

    suspend fun createUserPresence(
        userId: String,
        presence: UserPresence,
    ): Result<Unit>

    suspend fun createUserFlags(
        userId: String,
        flags: UserFlags,
    ): Result<Unit>

    suspend fun createUserReferrals(
        userId: String,
        referrals: UserReferrals,
    ): Result<Unit>

    /**
     * Argument order here is new user then inviter, the reverse of addReferralToInviter.
     */
    suspend fun setReferredBy(
        newUserId: String,
        inviterUserId: String,
    ): Result<Unit>

    suspend fun getUserByReferralCode(referralCode: String): Result<String?>

    suspend fun updateUserPresence(
        userId: String,
        presence: UserPresence,
    ): Result<Unit>

    /**
     * Success carries no value; only the success or failure of the Result matters.
     */
    suspend fun sendEmailVerification(): Result<Void?>

    suspend fun isEmailVerified(): Boolean

    suspend fun sendPasswordResetEmail(email: String): Result<Void?>

    suspend fun signOut(): Result<Unit>

    suspend fun getCurrentUser(): Result<User>

    suspend fun applyReferralCode(referralCode: String, currentUserId: String): Result<String>

    suspend fun hasBeenReferred(userId: String): Result<Boolean>

    suspend fun addReferralToInviter(inviterUserId: String, newUserId: String): Result<Unit>

    suspend fun updateReferralCheck(userId: String): Result<Unit>

    /**
     * Although suspend, it yields a Flow, so callers must collect it to receive the Boolean
     * results.
     */
    suspend fun valueReferralCheck(userId: String): Flow<Result<Boolean>>

    /**
     * Not a suspend function, so it can be called outside a coroutine, but its Flow still has to
     * be collected in one.
     */
    fun storeFcmToken(userId: String, token: String): Flow<Void?>
}
