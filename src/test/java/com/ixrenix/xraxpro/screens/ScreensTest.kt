/*
 * Robolectric tests open the main, settings, profile, notification and sign-out screens against
 * Firebase Auth and the Realtime Database, then check views, intents, toasts and stored values.
 * Each test signs in a new user through signIn(). Every activity started through open() is
 * recorded, and close() tears it down and signs out after the test. mainPage() starts a new
 * MainActivity and returns its only fragment of a given type, and start() builds an explicit
 * Intent with extras for a screen. value() reads a node's task result directly.
 */
package com.ixrenix.xraxpro.screens

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.ixrenix.xraxpro.MainActivity
import com.ixrenix.xraxpro.R
import com.ixrenix.xraxpro.authentication.activities.AuthenticationActivity
import com.ixrenix.xraxpro.bottom_navigation.AnnouncementsFragment
import com.ixrenix.xraxpro.bottom_navigation.SettingsFragment
import com.ixrenix.xraxpro.bottom_navigation.home_details.TransactionHistory
import com.ixrenix.xraxpro.bottom_navigation.settings_details.NotificationsFragment
import com.ixrenix.xraxpro.bottom_navigation.settings_details.PrivacyPolicyActivity
import com.ixrenix.xraxpro.bottom_navigation.settings_details.SettingsDetailsActivity
import com.ixrenix.xraxpro.bottom_navigation.settings_details.TermsAndConditionsActivity
import com.ixrenix.xraxpro.services.PresenceService
import com.ixrenix.xraxpro.top_navigation.TopNavigationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowConnectivityManager
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    private val db = FirebaseDatabase.getInstance()

    /**
     * Holds the controller of every activity a test starts, so close() can take each one through
     * pause, stop and destroy.
     */
    private val opened = mutableListOf<ActivityController<*>>()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Closes what the test opened (its view models drop their database listeners) and signs out. */
    @After
    fun close() {
        // runCatching keeps one controller that throws during teardown from stopping the rest and
        // the sign-out.
        opened.forEach { runCatching { it.pause().stop().destroy() } }
        FirebaseAuth.getInstance().signOut()
        idle()
    }

    /**
     * A null intent is allowed here. The controller is recorded before setup(), so an activity
     * whose setup fails is still torn down.
     */
    private fun <A : Activity> open(cls: Class<A>, intent: Intent? = null): A =
        Robolectric.buildActivity(cls, intent).also { opened += it }.setup().get().also { idle() }

    /** Signs a new user in and stores a profile (level 2) and a balance of 10 + 90 locked. */
    private fun signIn(): String {
        val email = "screens${System.nanoTime()}@test.com"
        // currentUser is read without idling, so this relies on the account being signed in by the
        // time the call returns.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1")
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        db.getReference("users/$uid").setValue(mapOf(
            "profile" to mapOf("name" to "Old Name", "email" to email, "level" to 2, "referralCode" to uid.take(6)),
            "mining" to mapOf("balance" to 10.0, "lockedBalance" to 90.0)))
        return uid
    }

    /**
     * No idle here, so this relies on the get having completed by the time result is read.
     */
    private fun value(path: String) = db.getReference(path).get().result.value

    private inline fun <reified F : Fragment> mainPage(): F {
        val main = open(MainActivity::class.java)
        // single() fails if MainActivity holds no fragment of type F or more than one.
        return main.supportFragmentManager.fragments.filterIsInstance<F>().single()
    }

    private fun <A : Activity> start(cls: Class<A>, extras: Intent.() -> Unit = {}): A =
        open(cls, Intent(RuntimeEnvironment.getApplication(), cls).apply(extras))

    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    @Test
    fun announcementsListNewestFirstOrSayNoneOrOffline() {
        signIn()
        db.getReference("announcements").setValue(mapOf(
            "a" to mapOf("title" to "Older", "details" to "first news", "timestamp" to 1_000_000_000_000L),
            "b" to mapOf("title" to "Newer", "details" to "second news", "timestamp" to 1_700_000_000_000L)))
        val page = mainPage<AnnouncementsFragment>()
        val list = page.binding.anouncmentsFragmentRecyclerview
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        assertEquals(2, list.adapter!!.itemCount)
        // "b" has the larger timestamp, so it must be the first child even though it was stored
        // second.
        assertEquals("Newer", text(list.getChildAt(0), R.id.text_announcement_title))
        assertEquals("second news", text(list.getChildAt(0), R.id.text_announcement_details))

        db.getReference("announcements").setValue(null)
        val empty = mainPage<AnnouncementsFragment>()
        assertEquals("No announcements available.", empty.binding.loadingTextView.text.toString())

        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // Each mainPage call starts a new MainActivity, so this one opens with the default network
        // inactive and must show the loading text with the list hidden.
        Shadow.extract<ShadowConnectivityManager>(cm).setDefaultNetworkActive(false)
        val offline = mainPage<AnnouncementsFragment>()
        assertEquals("Loading ...", offline.binding.loadingTextView.text.toString())
        assertEquals(View.GONE, offline.binding.anouncmentsFragmentRecyclerview.visibility)
    }

    @Test
    fun settingsRowsOpenTheirScreens() {
        signIn()
        val page = mainPage<SettingsFragment>()
        val list = page.settingsTaskFragmentBinding.settingsFragmentRecyclerview
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        assertEquals(5, list.adapter!!.itemCount)
        val app = shadowOf(page.requireActivity())
        // Clicks the five rows in order and takes the next started intent after each, so entry i
        // belongs to row i; this local list hides the field of the same name.
        val opened = (0 until 5).map { list.getChildAt(it).performClick(); app.nextStartedActivity }
        assertEquals(1, opened[0].getIntExtra("Item Position", 0))
        assertEquals(SettingsDetailsActivity::class.java.name, opened[0].component!!.className)
        // Row 1 opens the system app details page for this package rather than a screen of the
        // app.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened[1].action)
        assertEquals("package:com.ixrenix.xraxpro", opened[1].data.toString())
        assertEquals(2, opened[2].getIntExtra("Item Position", 0))
        assertEquals(PrivacyPolicyActivity::class.java.name, opened[3].component!!.className)
        assertEquals(TermsAndConditionsActivity::class.java.name, opened[4].component!!.className)
    }

    @Test
    fun changeUsernameRefusesShortNamesAndSavesAValidOne() {
        val uid = signIn()
        val screen = start(SettingsDetailsActivity::class.java) { putExtra("Item Position", 1) }
        val b = screen.findViewById<View>(R.id.change_name_layout)
        assertEquals(View.VISIBLE, b.visibility)
        val field = screen.findViewById<TextView>(R.id.field_update_name)
        // " ab " must be refused, so the length is checked after trimming: 2 characters, not 4,
        // and the stored name stays "Old Name".
        field.text = " ab "
        screen.findViewById<View>(R.id.btn_update_name).performClick()
        assertEquals("Username must be at least 3 characters long", field.error.toString())
        assertEquals("Old Name", value("users/$uid/profile/name"))

        field.text = "New Name"
        screen.findViewById<View>(R.id.btn_update_name).performClick()
        idle()
        assertEquals("New Name", value("users/$uid/profile/name"))
        assertEquals("Username updated successfully!", ShadowToast.getTextOfLatestToast())
        assertTrue(screen.isFinishing)
        // A new MainActivity must read the saved name, not a value the detail screen kept.
        val home = open(MainActivity::class.java)
        assertTrue(home.findViewById<TextView>(R.id.home_userName_textView).text.contains("New Name"))
    }

    @Test
    fun supportFormChecksItsFieldsAndSavesTheQuery() {
        signIn()
        val screen = start(SettingsDetailsActivity::class.java) { putExtra("Item Position", 2) }
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.support_layout).visibility)
        val (name, mail, query) = listOf(R.id.field_username, R.id.field_gmail, R.id.field_query)
            .map { screen.findViewById<TextView>(it) }
        val submit = screen.findViewById<View>(R.id.btn_submit_query)
        submit.performClick()
        assertEquals("Username cannot be empty", name.error.toString())
        assertEquals("Email cannot be empty", mail.error.toString())
        assertEquals("Query description cannot be empty", query.error.toString())
        assertEquals("Please fill all fields correctly.", ShadowToast.getTextOfLatestToast())

        // Counts the stored queries first, so the invalid e-mail "sam@mail" is shown to add none.
        val before = (value("user_queries") as? Map<*, *>)?.size ?: 0
        name.text = "Sam"; mail.text = "sam@mail"; query.text = "More tasks please"
        submit.performClick()
        assertEquals("Invalid email format", mail.error.toString())
        assertEquals(before, (value("user_queries") as? Map<*, *>)?.size ?: 0)

        mail.text = "sam@mail.com"
        submit.performClick()
        idle()
        // any() is used because other tests may already have stored queries under user_queries.
        val saved = (value("user_queries") as Map<*, *>).values.map { it as Map<*, *> }
        assertTrue(saved.any { it["user_mail"] == "sam@mail.com" && it["user_query"] == "More tasks please" })
        assertEquals("Query submitted successfully!", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun privacyPolicyAndTermsShowTheirTextAndCloseWithBack() {
        for ((cls, title) in listOf(PrivacyPolicyActivity::class.java to R.id.privacyPolicyTitle,
                TermsAndConditionsActivity::class.java to R.id.termsTitle)) {
            val screen = start(cls)
            // Looks the title up from the decor view, so both screens are checked the same way
            // whatever their root layout is.
            assertTrue(text(screen.window.decorView, title).isNotBlank())
            screen.onBackPressedDispatcher.onBackPressed()
            assertTrue(screen.isFinishing)
        }
    }

    @Test
    fun profileShowsTheUserAndOpensHistoryAndNotifications() {
        val uid = signIn()
        val screen = start(TopNavigationActivity::class.java) { putExtra("nav_data", "profile_frag") }
        val root = screen.window.decorView
        assertEquals("Old Name", text(root, R.id.userName))
        assertTrue(text(root, R.id.emailTextView).startsWith("screens"))
        assertEquals("Level: 2", text(root, R.id.levelTextView))
        // Level 2 shows the badge "Silver"; further down, level 0 shows "New".
        assertEquals("Silver", text(root, R.id.badgeTextView))
        // Shows 10 transferable, 90 locked and their sum, 100, formatted as Double strings.
        assertEquals(listOf("10.0", "90.0", "100.0"), listOf(R.id.transferable_balance_text_view,
            R.id.locked_balance_text_view, R.id.totalBalance).map { text(root, it) })
        assertEquals(1000, root.findViewById<android.widget.ProgressBar>(R.id.progressBar).progress)

        root.findViewById<View>(R.id.transactionCheck).performClick()
        assertEquals(TransactionHistory::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        root.findViewById<View>(R.id.kyc_varification).performClick()
        idle()
        // The notifications row swaps NotificationsFragment into the top navigation container
        // rather than starting a new activity.
        assertTrue(screen.supportFragmentManager.findFragmentById(R.id.topNavigation_fragmentContainer) is NotificationsFragment)

        // Set before a second profile screen opens, so that screen reads level 0.
        db.getReference("users/$uid/profile/level").setValue(0) // a new user's level
        val fresh = start(TopNavigationActivity::class.java) { putExtra("nav_data", "profile_frag") }.window.decorView
        assertEquals("Level: 0" to "New", text(fresh, R.id.levelTextView) to text(fresh, R.id.badgeTextView))
    }

    @Test
    fun notificationsScreenShowsAndGoesBack() {
        signIn()
        val screen = start(TopNavigationActivity::class.java) { putExtra("nav_data", "notification_frag") }
        assertTrue(screen.supportFragmentManager.findFragmentById(R.id.topNavigation_fragmentContainer) is NotificationsFragment)
        screen.findViewById<View>(R.id.notifications_back_button).performClick()
        assertTrue(screen.isFinishing)
    }

    private fun openSignOutDialog(): Pair<FragmentActivity, View> {
        val screen = start(TopNavigationActivity::class.java) { putExtra("nav_data", "profile_frag") }
        screen.findViewById<View>(R.id.signOutCardView).performClick()
        // Returns the screen and the yes button of the confirm dialog that the sign-out card
        // opens.
        return screen to ShadowDialog.getLatestDialog().findViewById(R.id.dialogYesButton)
    }

    @Test
    fun signOutWritesPresenceStopsTrackingAndOpensLogin() {
        val uid = signIn()
        val (kept, _) = openSignOutDialog()
        // Answering no must keep the user signed in and the screen open.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialogNoButton).performClick()
        assertNotNull(FirebaseAuth.getInstance().currentUser)
        assertTrue(!kept.isFinishing)

        val (screen, yes) = openSignOutDialog()
        yes.performClick()
        idle()
        assertNull(FirebaseAuth.getInstance().currentUser)
        // Signing out writes offline true under the user's presence node and stops
        // PresenceService.
        assertEquals(true, value("users/$uid/presence/offline"))
        assertEquals(PresenceService::class.java.name, shadowOf(screen.application).nextStoppedService.component!!.className)
        val login = shadowOf(screen).nextStartedActivity
        assertEquals(AuthenticationActivity::class.java.name, login.component!!.className)
        // Opening login with clear-task and new-task flags starts a new task, so going back cannot
        // return to the signed-out screens.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, login.flags)
        assertTrue(screen.isFinishing)
    }
}
