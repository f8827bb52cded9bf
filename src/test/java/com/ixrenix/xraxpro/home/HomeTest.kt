/*
 * Drives MainActivity and its Home page under Robolectric against user data written straight into
 * the database. It checks the texts on screen, the dialogs offered, and the mining, level,
 * referral and daily check-in values saved. signIn seeds a fresh user, while signUpInTheApp goes
 * through the real authentication screens. After each click the main looper runs a little so
 * database callbacks and dialogs settle, and value re-reads the saved node for the asserts.
 */
package com.ixrenix.xraxpro.home

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.ixrenix.xraxpro.MainActivity
import com.ixrenix.xraxpro.R
import com.ixrenix.xraxpro.authentication.activities.AuthenticationActivity
import com.ixrenix.xraxpro.authentication.activities.LoginFragment
import com.ixrenix.xraxpro.authentication.activities.ReferralFragment
import com.ixrenix.xraxpro.bottom_navigation.HomeFragment
import com.ixrenix.xraxpro.network.OnlineNetworkCallback
import com.ixrenix.xraxpro.top_navigation.TopNavigationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration
import java.time.LocalDate
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val db = FirebaseDatabase.getInstance()
    private val today = LocalDate.now().toString()
    /**
     * One hour in milliseconds, used to set and check times around the 24-hour mining interval.
     */
    private val hour = 3_600_000L
    private lateinit var uid: String

    @Before
    fun online() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        // Gives the active network Wi-Fi capabilities so each test starts online.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /** Signs a new user in with the given data; checked in today unless the data says otherwise. */
    private fun signIn(data: Map<String, Any>) {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("${UUID.randomUUID()}@example.com", "secret12")
        // Reads currentUser right after the create call, so it expects the new account to be
        // signed in by then.
        uid = FirebaseAuth.getInstance().currentUser!!.uid
        val checkIn = mapOf("lastClaimedLocalDate" to today, "consecutiveDays" to 1)
        // Map plus replaces whole top-level entries. A profile or dailyCheckIn in data overwrites
        // the default one entirely, so a test that passes profile must give the name itself.
        db.getReference("users/$uid").setValue(mapOf("profile" to mapOf("name" to "Ann"), "dailyCheckIn" to checkIn) + data)
    }

    /** Signs a new user up as a person would: Google sign-in on the login screen, then no invitation code. */
    private fun signUpInTheApp() {
        FirebaseAuth.getInstance().signOut()
        val a = Robolectric.buildActivity(AuthenticationActivity::class.java).setup().get().also { idle() }
        (a.supportFragmentManager.findFragmentById(R.id.authentication_fragmentContainer) as LoginFragment).loginFragmentBinding.loginGoogleSignInButton.performClick()
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putExtra("email", "${UUID.randomUUID()}@example.com").putExtra("displayName", "Ann"))
        idle()
        (a.supportFragmentManager.findFragmentById(R.id.authentication_fragmentContainer) as ReferralFragment).referralFragmentBinding.referralNoInvitationButton.performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // Clears the invitation dialog so that getLatestDialog later returns the one MainActivity
        // shows.
        ShadowDialog.reset()
        uid = FirebaseAuth.getInstance().currentUser!!.uid
    }

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun launch(): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java).setup().also { idle(100) }

    /**
     * Finds the first page's fragment by the tag f0 and fails with a cast error if it is not a
     * HomeFragment.
     */
    private fun home(c: ActivityController<MainActivity>) =
        c.get().supportFragmentManager.findFragmentByTag("f0") as HomeFragment

    private fun value(path: String) = db.getReference("users/$uid/$path").let { ref ->
        var v: Any? = null
        // The listener fires on the main looper, so idle must run before v is read. A read that is
        // still pending leaves null.
        ref.get().addOnSuccessListener { v = it.value }
        idle(); v
    }

    private fun message(d: Dialog) = d.findViewById<TextView>(R.id.dialogMessageTextView).text.toString()

    private fun claim(d: Dialog) {
        d.findViewById<View>(R.id.dialogClaimButton).performClick()
        idle(100)
    }

    private fun num(path: String) = (value(path) as Number?)?.toDouble()

    /**
     * days(3) gives day1, day2 and day3, each set to true.
     */
    private fun days(n: Int) = (1..n).associate { "day$it" to true }

    /** The daily check-in sheet's cards, laid out. */
    private fun cards(): List<View> {
        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rewardsRecyclerView)
        // Measures at an exact width of 1080 with an unspecified height, then lays out 2000 pixels
        // tall so the holders exist. A card that gets no holder makes the !! throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0)
        list.layout(0, 0, 1080, 2000)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    @Test
    fun mainScreenSwitchesPagesAndOpensTopNavigation() {
        signIn(emptyMap())
        val c = launch()
        val a = c.get()
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(a).lastRequestedPermission.requestedPermissions[0])
        assertEquals("Home", a.mainBinding.mainTitleAppbarTextView.text.toString())
        a.bottomBar.selectedItemId = R.id.miTasks
        idle(500)
        assertEquals(1, a.viewPager.currentItem)
        assertEquals("Tasks", a.mainBinding.mainTitleAppbarTextView.text.toString())
        a.viewPager.currentItem = 3
        idle(500)
        assertEquals(R.id.miSettings, a.bottomBar.selectedItemId)
        assertEquals("Settings", a.mainBinding.mainTitleAppbarTextView.text.toString())
        // Back on another page returns to page 0 instead of closing. The second Back, on page 0,
        // finishes the activity.
        a.onBackPressedDispatcher.onBackPressed()
        idle(500)
        assertEquals(0, a.viewPager.currentItem)
        a.mainBinding.mainProfileCardView.performClick()
        assertEquals("profile_frag", shadowOf(a).nextStartedActivity.getStringExtra("nav_data"))
        a.mainBinding.mainNotificCardView.performClick()
        val bell = shadowOf(a).nextStartedActivity
        assertEquals(TopNavigationActivity::class.java.name, bell.component?.className)
        assertEquals("notification_frag", bell.getStringExtra("nav_data"))
        a.onBackPressedDispatcher.onBackPressed()
        assertTrue(a.isFinishing)
    }

    @Test
    fun dashboardShowsNameTotalAndReferralProgress() {
        signIn(mapOf("mining" to mapOf("balance" to 3.0, "lockedBalance" to 6.0),
            "referrals" to mapOf("referralsList" to mapOf("r1" to true, "r2" to true, "r3" to false))))
        val b = home(launch()).binding
        assertEquals("Ann", b.homeUserNameTextView.text.toString())
        // Balance and locked balance are shown summed: 3 + 6 = 9.
        assertEquals("9 Coins", b.homeBalanceTextView.text.toString())
        // Only entries set to true count as invited, so r1 and r2 give 2 against a target of 15.
        assertEquals("2/15", b.inviteTotalTextView.text.toString())
        assertEquals(15, b.progressBar.max)
        assertEquals(2, b.progressBar.progress)
    }

    @Test
    fun miningSplitsTheRewardAndLevelUpClaimSavesTheLevel() {
        signIn(mapOf("mining" to mapOf("balance" to 0.5, "lockedBalance" to 4.5)))
        val c = launch()
        val b = home(c).binding
        assertEquals("Start", b.miningTextView.text.toString())
        b.homeImageGiftImageView.performClick()
        idle(100)
        // The claim adds 1.0 to balance and 9.0 to lockedBalance, a 1:9 split, and counts one
        // session.
        assertEquals(1.5, num("mining/balance")!!, 1e-9)
        assertEquals(13.5, num("mining/lockedBalance")!!, 1e-9)
        assertEquals(1.0, num("mining/totalSessions"))
        // The next claim time is exactly 24 hours after lastClaimed, so the countdown starts at
        // 23:59.
        assertEquals(num("mining/lastClaimed")!! + 24 * hour, num("mining/expectedFinishTime")!!, 0.0)
        assertTrue(b.miningTextView.text.startsWith("23:59:"))
        val d = ShadowDialog.getLatestDialog()
        assertEquals("Exclusive Welcome Reward!\nCollect 5.0 Xrax coins.", message(d))
        claim(d)
        // The 5.0 welcome reward splits the same way: 0.5 more to balance and 4.5 to
        // lockedBalance.
        assertEquals(2.0, num("mining/balance")!!, 1e-9)
        assertEquals(18.0, num("mining/lockedBalance")!!, 1e-9)
        assertEquals(listOf(1.0, 1.0, "Bronze"), listOf(num("profile/level"), num("profile/highestLevelAchieved"), value("profile/badge")))
        c.pause().stop().destroy()
        // A fresh launch rebuilds the countdown from the saved times instead of showing Start.
        assertTrue(home(launch()).binding.miningTextView.text.startsWith("23:59:"))
    }

    @Test
    fun miningIsReadyAgainOnlyAfterTheInterval() {
        signIn(mapOf("mining" to mapOf("lastClaimed" to System.currentTimeMillis() - 23 * hour)))
        // A claim 23 hours ago leaves about one hour of the interval, shown as 00:59. At 25 hours
        // the claim is ready again.
        assertTrue(home(launch()).binding.miningTextView.text.startsWith("00:59:"))
        signIn(mapOf("mining" to mapOf("lastClaimed" to System.currentTimeMillis() - 25 * hour)))
        val b = home(launch()).binding
        assertEquals("Start", b.miningTextView.text.toString())
        b.homeImageGiftImageView.performClick()
        idle(100)
        // The second user had no balance, so the claim leaves it at 1.0.
        assertEquals(1.0, num("mining/balance")!!, 1e-9)
    }

    @Test
    fun levelChoiceTakesTheLowestLevelAboveCurrentAndHighest() {
        signIn(mapOf("mining" to mapOf("balance" to 150.0)))
        launch()
        assertEquals(1.0, num("profile/level"))
        signIn(mapOf("profile" to mapOf("name" to "Ann", "highestLevelAchieved" to 2), "mining" to mapOf("balance" to 150.0)))
        launch()
        // The balance is the same, but with highestLevelAchieved already at 2, no level is
        // written.
        assertNull(value("profile/level"))
    }

    @Test
    fun referrerRewardIsOfferedAndAddedOnce() {
        val bob = "bob-" + UUID.randomUUID()
        // Bob is written directly as a level-2 user, and the signed-in user's referralsList
        // includes him.
        db.getReference("users/$bob/profile").setValue(mapOf("name" to "Bob", "level" to 2))
        signIn(mapOf("referrals" to mapOf("referralsList" to mapOf(bob to true))))
        launch()
        val d = ShadowDialog.getLatestDialog()
        assertEquals("Your referral Bob reached Level 2! Your Reward: 10.0 coins", message(d))
        claim(d)
        // The 10.0 reward is split as 1.0 to balance and 9.0 to lockedBalance.
        assertEquals(listOf(1.0, 9.0), listOf(num("mining/balance"), num("mining/lockedBalance")))
        // The reward is recorded per referral and level, and this record keeps the next launch
        // from offering it again.
        assertEquals(true, value("referrals/claimedRewards/$bob/2"))
        ShadowDialog.reset()
        launch()
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun dailyCheckInShowsForANewUserAndClaimsDayOneOnceADay() {
        signUpInTheApp()
        launch()
        val sheet = ShadowDialog.getLatestDialog()
        val cards = cards()
        assertEquals(7, cards.size)
        // Only the next card to claim is enabled at full alpha. Later cards are disabled and drawn
        // at 0.6.
        assertEquals(listOf(true, false), cards.take(2).map { it.isEnabled })
        assertEquals(listOf(1f, 0.6f), cards.take(2).map { it.alpha }) // next, future
        cards[0].performClick()
        idle(100)
        // Day one's claim lands as 0.1 and 0.9 after the 1:9 split.
        assertEquals(0.1, num("mining/balance")!!, 1e-9)
        assertEquals(0.9, num("mining/lockedBalance")!!, 1e-9)
        assertEquals(listOf(1.0, true, today), listOf(num("dailyCheckIn/consecutiveDays"), value("dailyCheckIn/claimedDays/day1"), value("dailyCheckIn/lastClaimedLocalDate")))
        // A claim dismisses the sheet, and with today's date saved, the next launch shows nothing.
        assertFalse(sheet.isShowing)
        ShadowDialog.reset()
        launch()
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun checkInStreakResetsAfterAMissedDayAndAfterTheLastDay() {
        signIn(mapOf("dailyCheckIn" to mapOf("lastClaimedLocalDate" to LocalDate.now().minusDays(3).toString(),
            "consecutiveDays" to 4, "claimedDays" to days(4))))
        launch()
        // A three-day gap wipes the streak on launch: consecutiveDays drops to 0, claimedDays is
        // removed and day one is offered again.
        assertEquals(listOf(0.0, null), listOf(num("dailyCheckIn/consecutiveDays"), value("dailyCheckIn/claimedDays")))
        assertTrue(cards()[0].isEnabled)
        signIn(mapOf("dailyCheckIn" to mapOf("lastClaimedLocalDate" to LocalDate.now().minusDays(1).toString(),
            "consecutiveDays" to 6, "claimedDays" to days(6))))
        launch()
        // Yesterday's sixth claim keeps the streak, so card six shows as claimed and card seven is
        // next.
        assertEquals(listOf(false to 0.6f, true to 1f), cards().drop(5).map { it.isEnabled to it.alpha }) // claimed, next
        cards()[6].performClick()
        idle(100)
        assertEquals(0.7, num("mining/balance")!!, 1e-9)
        // Claiming day seven adds 0.7 to balance and then restarts the streak at 0 with
        // claimedDays cleared, while the date is still set to today.
        assertEquals(listOf(0.0, null, today), listOf(num("dailyCheckIn/consecutiveDays"), value("dailyCheckIn/claimedDays"), value("dailyCheckIn/lastClaimedLocalDate")))
    }

    @Test
    fun offlineDialogShowsWhileTheNetworkIsDown() {
        signIn(emptyMap())
        launch()
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Takes the app's own network callbacks registered with the shadow ConnectivityManager so
        // that loss and return can be played to them.
        val callbacks = shadowOf(cm).networkCallbacks.filterIsInstance<OnlineNetworkCallback>()
        callbacks.forEach { it.onLost(cm.activeNetwork!!) }
        idle()
        val d = ShadowDialog.getLatestDialog()
        assertEquals("No internet connection", d.findViewById<TextView>(R.id.dialog_message).text.toString())
        assertTrue(d.isShowing)
        callbacks.forEach { it.onAvailable(cm.activeNetwork!!) }
        idle()
        // The same dialog goes away once the network is back.
        assertFalse(d.isShowing)
    }
}
