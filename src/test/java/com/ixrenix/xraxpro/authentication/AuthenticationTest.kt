/*
 * Drives the sign-up, sign-in, Google sign-in, password reset and invitation-code screens of
 * AuthenticationActivity under Robolectric. It checks the toasts, field errors, dialogs and
 * snackbars shown, and the database nodes written. Helpers fill and click the forms, then run the
 * main looper with idle so posted callbacks finish before the asserts. Each test makes new
 * accounts with random addresses, so tests that share the one FirebaseAuth and database instance
 * never collide.
 */
package com.ixrenix.xraxpro.authentication

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.messaging.FirebaseMessaging
import com.ixrenix.xraxpro.MainActivity
import com.ixrenix.xraxpro.R
import com.ixrenix.xraxpro.authentication.activities.AuthenticationActivity
import com.ixrenix.xraxpro.authentication.activities.LoginFragment
import com.ixrenix.xraxpro.authentication.activities.PasswordResetFragment
import com.ixrenix.xraxpro.authentication.activities.ReferralFragment
import com.ixrenix.xraxpro.authentication.activities.SignUpFragment
import com.ixrenix.xraxpro.services.PresenceService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class AuthenticationTest {
    private val auth = FirebaseAuth.getInstance()
    private lateinit var activity: AuthenticationActivity

    /**
     * Auth state is shared across tests, so each one begins signed out and starts on the login
     * screen.
     */
    @Before
    fun signOut() = auth.signOut()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun mail() = "${UUID.randomUUID()}@example.com"
    /**
     * Reads the task's result at once, so it relies on get having completed by the time it
     * returns. A missing node gives null.
     */
    private fun value(path: String) = FirebaseDatabase.getInstance().getReference(path).get().result.value
    private fun screen(): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.authentication_fragmentContainer)
    /**
     * Casts the current screen, so it throws ClassCastException when another fragment is showing.
     */
    private fun login() = (screen() as LoginFragment).loginFragmentBinding
    /**
     * nextStartedActivity removes the intent it returns, so each start is seen once and null means
     * nothing new was started.
     */
    private fun started() = shadowOf(activity).nextStartedActivity?.component?.className

    private fun start() {
        // setup runs create, start and resume and makes the activity visible, then idle lets the
        // first screen settle.
        activity = Robolectric.buildActivity(AuthenticationActivity::class.java).setup().get()
        idle()
    }

    private fun signIn(email: String, password: String) = login().run {
        loginEmailEditText.setText(email)
        loginPasswordEditText.setText(password)
        loginSingInButton.performClick()
        idle()
    }

    /** Plays the account chooser: the Google button's request comes back with the chosen account. */
    private fun googleSignIn(email: String) {
        login().loginGoogleSignInButton.performClick()
        // A null request here, and so a NullPointerException, means the button started no activity
        // for a result.
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("email", email).putExtra("displayName", "Gus"))
        idle()
    }

    /**
     * Throws when nobody is signed in.
     */
    private fun uid() = auth.currentUser!!.uid

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    private fun dialogText() = dialog().findViewById<TextView>(android.R.id.message)!!.text.toString()
    private fun pressDialog(button: Int) {
        dialog().getButton(button).performClick()
        idle()
    }

    private fun snackbar(): String {
        // Gives the snackbar 500 ms to appear. It is read as the last child added to the
        // container's parent, so a view added there later would be read instead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val coordinator = activity.findViewById<View>(R.id.authentication_fragmentContainer).parent as ViewGroup
        return coordinator.getChildAt(coordinator.childCount - 1)
            .findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString()
    }

    @Test
    fun signUpShowsTheValidationMessagesOnTheFields() {
        start()
        login().loginSignUpTextButton.performClick()
        idle()
        val form = (screen() as SignUpFragment).signUpFragmentBinding
        val fields = form.run { listOf(signUpEmailEditText, signUpPasswordEditText, signUpDisplayNameEditText, signUpConfirmPasswordEditText) }
        form.signUpSignUpButton.performClick()
        idle()
        assertEquals(listOf("Email cannot be empty", "Password cannot be empty", "Display name cannot be empty", "Confirm password cannot be empty"),
            fields.map { it.error?.toString() })
        // Pairs the texts with the fields in list order: a bad address, a 5-character password, a
        // valid name, and a confirmation that differs from 12345. Only the name field is expected
        // to lose its error.
        listOf("not-an-email", "12345", "Ann", "54321").zip(fields).forEach { (text, field) -> field.setText(text) }
        form.signUpSignUpButton.performClick()
        idle()
        assertEquals(listOf("Invalid email format", "Password must be at least 6 characters long", null, "Passwords do not match"),
            fields.map { it.error?.toString() })
    }

    @Test
    fun signUpThenTheFirstVerifiedSignInCreatesTheUserDataAndOpensTheInvitationScreen() {
        val email = mail()
        start()
        login().loginSignUpTextButton.performClick()
        idle()
        val form = (screen() as SignUpFragment).signUpFragmentBinding
        listOf(email, "secret12", "Ann", "secret12").zip(form.run { listOf(signUpEmailEditText, signUpPasswordEditText, signUpDisplayNameEditText, signUpConfirmPasswordEditText) })
            .forEach { (text, field) -> field.setText(text) }
        form.signUpSignUpButton.performClick()
        idle()
        // A new account is sent back to login with a toast instead of being signed in.
        assertTrue(ShadowToast.showedToast("Verification email sent to $email. Please verify your email, then sign in."))
        assertTrue(screen() is LoginFragment)

        signIn(email, "secret12")
        assertTrue(ShadowToast.showedToast("Please verify your email before proceeding."))
        assertTrue(screen() is LoginFragment)

        // The second attempt is expected to get past the verification check. As the account's
        // first sign-in, it builds the user's data and opens the invitation screen.
        signIn(email, "secret12")
        assertTrue(screen() is ReferralFragment)
        val uid = uid()
        val profile = value("users/$uid/profile") as Map<*, *>
        assertEquals(listOf("Ann", email, false), listOf(profile["name"], profile["email"], profile["referralVisitCheck"]))
        assertNotNull(profile["registrationDate"])
        val code = profile["referralCode"] as String
        // referralCodes maps each code back to its owner's uid, and the user's own referrals node
        // keeps the same code.
        assertEquals(uid, value("referralCodes/$code"))
        assertEquals(code, value("users/$uid/referrals/referralCode"))
        assertEquals(false, (value("users/$uid/presence") as Map<*, *>)["offline"])
        assertNotNull(value("users/$uid/flags"))
        assertEquals(FirebaseMessaging.getInstance().token.result, value("users/$uid/fcmToken"))
        val service = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        // The presence service must be started for this same uid.
        assertEquals(PresenceService::class.java.name to uid, service.component?.className to service.getStringExtra("userId"))
    }

    @Test
    fun signInRefusesEmptyFieldsAWrongPasswordAndAnUnknownAddress() {
        val email = mail()
        // Creates the account and then signs out, so the address exists but nobody is signed in
        // for the login attempts.
        auth.createUserWithEmailAndPassword(email, "secret12")
        auth.signOut()
        start()
        signIn("", "")
        assertEquals("Email cannot be empty" to "Password cannot be empty",
            login().loginEmailEditText.error?.toString() to login().loginPasswordEditText.error?.toString())
        signIn("bad", "x")
        assertEquals("Invalid email format", login().loginEmailEditText.error?.toString())
        signIn(email, "wrong-password")
        // Failure toasts carry the auth error text, so only a fragment of it is matched.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("password is invalid"))
        signIn(mail(), "secret12")
        assertTrue(ShadowToast.getTextOfLatestToast().contains("no user record"))
        assertTrue(screen() is LoginFragment)
        assertEquals(null, auth.currentUser)
    }

    @Test
    fun googleSignInCreatesTheUserDataAndOpensTheInvitationScreen() {
        start()
        googleSignIn(mail())
        assertTrue(screen() is ReferralFragment)
        val profile = value("users/${uid()}/profile") as Map<*, *>
        assertEquals("Gus", profile["name"])
        // Google sign-in takes the name from the chooser's displayName and registers the code the
        // same way as email sign-up does.
        assertEquals(uid(), value("referralCodes/${profile["referralCode"]}"))
    }

    @Test
    fun skippingTheInvitationOpensMainAndLaterSignInsGoStraightThere() {
        val email = mail()
        start()
        googleSignIn(email)
        (screen() as ReferralFragment).referralFragmentBinding.referralNoInvitationButton.performClick()
        idle()
        pressDialog(DialogInterface.BUTTON_POSITIVE)
        // Confirming the skip dialog marks the invitation step as done in the profile.
        assertEquals(true, value("users/${uid()}/profile/referralVisitCheck"))
        assertEquals(MainActivity::class.java.name, started())

        auth.signOut()
        start()
        // Signing in again with the same address is expected to find referralVisitCheck true and
        // open MainActivity without the invitation screen.
        googleSignIn(email)
        assertEquals(MainActivity::class.java.name, started())
    }

    @Test
    fun passwordResetRefusesABadAddressAndTellsAnUnknownOneFromAKnownOne() {
        val known = mail()
        auth.createUserWithEmailAndPassword(known, "secret12")
        auth.signOut()
        start()
        // On the login binding, accessibilityActionContextClick is the view that opens the
        // password reset screen.
        login().accessibilityActionContextClick.performClick()
        idle()
        val form = (screen() as PasswordResetFragment).passwordFragmentBinding
        fun send(email: String) {
            form.resetpassEmailEditText.setText(email)
            form.resetPassSendLinkButton.performClick()
            idle()
        }
        send("not-an-email")
        assertEquals("Please enter a valid email address.", dialogText())
        pressDialog(DialogInterface.BUTTON_POSITIVE)
        // An unknown address gets the auth error in a dialog and keeps the reset screen open. Only
        // a success returns to login after OK is pressed.
        send(mail())
        assertTrue(dialogText().contains("no user record"))
        pressDialog(DialogInterface.BUTTON_POSITIVE)
        assertTrue(screen() is PasswordResetFragment)
        send(known)
        assertEquals("Password reset link sent to $known", dialogText())
        pressDialog(DialogInterface.BUTTON_POSITIVE)
        assertTrue(screen() is LoginFragment)
    }

    private fun submitCode(code: String) {
        val form = (screen() as ReferralFragment).referralFragmentBinding
        form.referralInvitationCodeEditText.setText(code)
        form.referralSubmitButton.performClick()
        idle()
    }

    /**
     * A user with no balance node counts as 0.0.
     */
    private fun balance(uid: String) = (value("users/$uid/mining/balance") as Number?)?.toDouble() ?: 0.0

    @Test
    fun anInvitationCodeRewardsBothUsersAndOpensMain() {
        start()
        googleSignIn(mail())
        val inviter = uid()
        val code = value("users/$inviter/profile/referralCode") as String
        auth.signOut()
        start()
        googleSignIn(mail())
        val invitee = uid()
        submitCode(code)
        // Both the inviter and the invitee start at zero, so each balance must equal the
        // configured referralBonus exactly.
        val bonus = (value("appConfig/global/referralBonus") as Number).toDouble()
        assertEquals(bonus to bonus, balance(inviter) to balance(invitee))
        assertEquals(true, value("users/$inviter/referrals/referralsList/$invitee"))
        assertEquals(inviter, value("users/$invitee/referrals/referredBy"))
        assertEquals(true, value("users/$invitee/profile/referralVisitCheck"))
        assertEquals(MainActivity::class.java.name, started())
    }

    @Test
    fun anInvitationCodeIsRefusedWhenEmptyUnknownOwnOrASecondOne() {
        start()
        googleSignIn(mail())
        val uid = uid()
        submitCode(" ")
        // A blank code counts as empty.
        assertEquals("Please enter a valid invitation code", snackbar())
        submitCode("NO-SUCH-CODE")
        assertEquals("Failed to retrieve referral code.", snackbar())
        submitCode(value("users/$uid/profile/referralCode") as String)
        assertEquals("You cannot refer yourself.", snackbar())
        FirebaseDatabase.getInstance().getReference("users/$uid/referrals/referredBy").setValue("someone")
        // ANY matches no code, yet the message is about referredBy, so the already-referred check
        // must run before the code lookup.
        submitCode("ANY")
        assertEquals("You have already been referred by another user.", snackbar())
        // No refused attempt may pay anything or leave the screen.
        assertEquals(0.0, balance(uid), 0.0)
        assertEquals(null, started())
    }

    @Test
    fun anInvitationCodeThatIsNoDatabaseKeyIsRefused() {
        start()
        googleSignIn(mail())
        // A slash cannot be a database key. The lookup must fail with the same message and write
        // no referredBy.
        submitCode("/")
        assertEquals("Failed to retrieve referral code.", snackbar())
        assertEquals(null, value("users/${uid()}/referrals/referredBy"))
    }

    @Test
    fun aFinishedScreensViewModelNoLongerFollowsSignIns() {
        val controller = Robolectric.buildActivity(AuthenticationActivity::class.java).setup()
        idle()
        val viewModel = controller.get().viewModel
        // Finishes and destroys the activity so its view model is cleared before a user signs in.
        controller.get().finish()
        controller.destroy()
        auth.createUserWithEmailAndPassword(mail(), "secret12")
        idle()
        // A user created after the clear must not reach currentUser, so the view model stops
        // following auth state once it is cleared.
        assertEquals(null, viewModel.currentUser.value)
    }

    @Test
    fun theInvitationStatusFollowsOnlyTheUserNowSignedIn() {
        start()
        googleSignIn(mail())
        val first = uid()
        // Backs out of the first user's invitation screen before switching users.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        auth.signOut()
        idle()
        googleSignIn(mail())
        assertTrue(screen() is ReferralFragment)
        // Changes the first user's flag while the second user is on the invitation screen.
        FirebaseDatabase.getInstance().getReference("users/$first/profile/referralVisitCheck").setValue(true)
        idle()
        assertEquals(null, activity.viewModel.referralCheckStatus.value) // reset on opening the invitation screen
    }
}
