/*
 * Each call awaits a Firebase Task inside runCatching, so errors come back as a failed Result
 * instead of being thrown; storeFcmToken is the exception, since its flow passes errors to its
 * collector. Writes go through write, which sets one value at a path below users/. The sign-up and
 * sign-in calls return the account that Firebase reports as signed in once their task is done.
 * applyReferralCode chains three of the other calls, and valueReferralCheck keeps a database
 * listener for as long as its flow is collected.
 */
package com.ixrenix.xraxpro.authentication

import com.ixrenix.xraxpro.authentication.entities.User
import com.ixrenix.xraxpro.authentication.entities.UserFlags
import com.ixrenix.xraxpro.authentication.entities.UserPresence
import com.ixrenix.xraxpro.authentication.entities.UserProfile
import com.ixrenix.xraxpro.authentication.entities.UserReferrals
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.tasks.await

/**
 * Firebase Auth for the account and the Realtime Database under users/{uid} and referralCodes/.
 */
class AuthenticationRepositoryImpl(
    private val auth: FirebaseAuth,
    private val database: FirebaseDatabase,
) : AuthenticationRepository {

    private fun users(path: String) = database.getReference("users/$path")

    private suspend fun write(path: String, value: Any?): Result<Unit> =
        runCatching { users(path).setValue(value).await(); Unit }

    /**
     * A null email or display name becomes an empty string; with nobody signed in the Result is a
     * failure.
     */
    private fun signedInUser(): Result<User> = auth.currentUser?.let {
        Result.success(User(it.uid, it.email ?: "", it.displayName ?: "", it.isEmailVerified))
    } ?: Result.failure(Exception("User not logged in."))

    /**
     * getOrThrow inside runCatching turns a missing user after a finished sign-up into the same
     * kind of failed Result.
     */
    override suspend fun firebaseSignUpWithEmailAndPassword(email: String, password: String) =
        runCatching { auth.createUserWithEmailAndPassword(email, password).await(); signedInUser().getOrThrow() }

    override suspend fun firebaseSignInWithEmailAndPassword(email: String, password: String) =
        runCatching { auth.signInWithEmailAndPassword(email, password).await(); signedInUser().getOrThrow() }

    override suspend fun firebaseSignInWithGoogle(credential: AuthCredential) =
        runCatching { auth.signInWithCredential(credential).await(); signedInUser().getOrThrow() }

    /**
     * True only when the profile node holds data.
     */
    override suspend fun isUserProfileExists(userId: String) =
        runCatching { users("$userId/profile").get().await().exists() }

    override suspend fun createUserProfile(userId: String, profile: UserProfile) = write("$userId/profile", profile)

    override suspend fun createUserPresence(userId: String, presence: UserPresence) = write("$userId/presence", presence)

    override suspend fun createUserFlags(userId: String, flags: UserFlags) = write("$userId/flags", flags)

    override suspend fun createUserReferrals(userId: String, referrals: UserReferrals) = write("$userId/referrals", referrals)

    override suspend fun setReferredBy(newUserId: String, inviterUserId: String) =
        write("$newUserId/referrals/referredBy", inviterUserId)

    /**
     * Yields the uid stored under the code, or null when the code has no entry.
     */
    override suspend fun getUserByReferralCode(referralCode: String) =
        runCatching { database.getReference("referralCodes/$referralCode").get().await().getValue(String::class.java) }

    override suspend fun updateUserPresence(userId: String, presence: UserPresence) = write("$userId/presence", presence)

    /**
     * The !! throws when nobody is signed in, and runCatching returns that as a failure.
     */
    override suspend fun sendEmailVerification(): Result<Void?> =
        runCatching { auth.currentUser!!.sendEmailVerification().await() }

    /**
     * No signed-in user counts as not verified.
     */
    override suspend fun isEmailVerified() = auth.currentUser?.isEmailVerified == true

    override suspend fun sendPasswordResetEmail(email: String): Result<Void?> =
        runCatching { auth.sendPasswordResetEmail(email).await() }

    override suspend fun signOut() = runCatching { auth.signOut() }

    override suspend fun getCurrentUser() = signedInUser()

    /**
     * Stops at the first failing step: an unknown code fails before any write, and a failed
     * referral-list write leaves referredBy already set. The result is the inviter's uid.
     */
    override suspend fun applyReferralCode(referralCode: String, currentUserId: String) = runCatching {
        val inviter = getUserByReferralCode(referralCode).getOrThrow() ?: error("Invalid referral code.")
        setReferredBy(currentUserId, inviter).getOrThrow()
        addReferralToInviter(inviter, currentUserId).getOrThrow()
        inviter
    }

    override suspend fun hasBeenReferred(userId: String) =
        runCatching { users("$userId/referrals/referredBy").get().await().exists() }

    /**
     * The new user is stored as a key with value true, so adding the same user twice leaves one
     * entry.
     */
    override suspend fun addReferralToInviter(inviterUserId: String, newUserId: String) =
        write("$inviterUserId/referrals/referralsList/$newUserId", true)

    override suspend fun updateReferralCheck(userId: String) = write("$userId/profile/referralVisitCheck", true)

    /**
     * Emits the current value first and then each change, false when the node is empty; the
     * listener is removed when the collector stops.
     */
    override suspend fun valueReferralCheck(userId: String): Flow<Result<Boolean>> = callbackFlow {
        val ref = users("$userId/profile/referralVisitCheck")
        val listener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                trySend(Result.success(snapshot.getValue(Boolean::class.java) ?: false))
            }

            override fun onCancelled(error: DatabaseError) {
                trySend(Result.failure(error.toException()))
            }
        }
        ref.addValueEventListener(listener)
        awaitClose { ref.removeEventListener(listener) }
    }

    /**
     * Cold flow: the token is written anew on each collection, and the flow emits once, null, when
     * the write is done.
     */
    override fun storeFcmToken(userId: String, token: String): Flow<Void?> =
        flow { emit(users("$userId/fcmToken").setValue(token).await()) }
}
