/*
 * Robolectric tests drive HomeDetailsActivity, with the page picked by the "my_data" extra, and
 * TransactionHistory against Firebase Auth and the Realtime Database, then check views, toasts,
 * dialogs and stored values. Each test first calls user() to sign in a fresh account and seed its
 * node. Because the newest sign-in is the current user, the screen always acts for the user made
 * last. Every write or click is followed by idle() so queued main-looper callbacks run before
 * anything is read back. Reads go through read() and num(), which idle and then take the finished
 * task's result directly.
 */
package com.ixrenix.xraxpro.home_details

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.DialogInterface
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.ixrenix.xraxpro.R
import com.ixrenix.xraxpro.bottom_navigation.home_details.HomeDetailsActivity
import com.ixrenix.xraxpro.bottom_navigation.home_details.TransactionHistory
import java.time.Duration
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeDetailsTest {
    /**
     * A getter, so every use calls getInstance() again instead of keeping a reference taken when
     * the test object is built.
     */
    private val db get() = FirebaseDatabase.getInstance()
    private val ctx: Context = RuntimeEnvironment.getApplication()

    /**
     * Runs everything queued on the main looper, where database callbacks and posted view work are
     * delivered; an assertion made without it would see the state from before the write or click.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Starts a one-shot get, idles so its completion is delivered, then reads the task result;
     * this relies on the get having finished once idle returns.
     */
    private fun read(path: String): Any? = db.getReference(path).get().also { idle() }.result.value

    /**
     * A missing or non-numeric node fails the cast. Stored longs and doubles both come back as
     * Double, so a stored 50 compares as 50.0.
     */
    private fun num(path: String) = (read(path) as Number).toDouble()

    /** Signs a new user in and writes its profile, mining node and code; the last one made is current. */
    private fun user(balance: Double = 0.0, extra: Map<String, Any> = emptyMap(), profile: Map<String, Any> = emptyMap()): Pair<String, String> {
        // Takes "C" plus the last seven digits of nanoTime, so 123456789012 gives "C6789012". The
        // code is reused as the e-mail local part and as the referralCodes key, so two users in
        // one test differ only if nanoTime has moved between calls.
        val code = "C" + System.nanoTime().toString().takeLast(7)
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("$code@test.io", "secret12"); idle()
        // Read right after idle, which is what makes the account just created the current user.
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        // The outer + merges extra at the top level, so an extra key "profile" or "mining" would
        // replace the whole default map; profile entries are merged inside the profile map
        // instead.
        val node = mapOf("profile" to mapOf("name" to "N$code", "referralCode" to code) + profile,
            "mining" to mapOf("balance" to balance, "lockedBalance" to 0.0)) + extra
        db.getReference("users/$uid").setValue(node)
        // Maps code to uid, the reverse index that sending by referral code looks up.
        db.getReference("referralCodes/$code").setValue(uid); idle()
        return uid to code
    }

    /**
     * setup() takes the activity through create, start and resume, and the idle lets its database
     * listeners deliver before any assertion.
     */
    private fun open(page: String): Activity = Robolectric.buildActivity(HomeDetailsActivity::class.java,
        Intent(ctx, HomeDetailsActivity::class.java).putExtra("my_data", page)).setup().get().also { idle() }

    private fun <T : android.view.View> Activity.v(id: Int): T = findViewById(id)

    /**
     * Always the newest dialog in the process, so callers must read it right after the click that
     * shows the dialog they want.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * The message is fixed to "thanks", which is what the transaction record assertions later
     * expect.
     */
    private fun send(a: Activity, code: String, amount: String) {
        a.v<TextInputEditText>(R.id.referral_invitationCode_editText).setText(code)
        a.v<TextInputEditText>(R.id.numberOfCoinsEditText).setText(amount)
        a.v<TextInputEditText>(R.id.sharePointsCoinMessageEditText).setText("thanks")
        a.v<TextView>(R.id.sendCoinsButton).performClick(); idle()
    }

    /**
     * dialog() is called twice, so no other dialog may appear between typing the code and
     * confirming it.
     */
    private fun verify(code: String) {
        dialog().findViewById<TextInputEditText>(R.id.verificationCodeEditText)!!.setText(code)
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle()
    }

    @Test
    fun inviteFriendsShowsCodeCountAndSharesCodeWithLink() {
        // One referral entry is false, yet the count shown must be 2, so every entry is counted,
        // not only the true ones.
        val (_, code) = user(extra = mapOf("referrals" to mapOf("referralsList" to mapOf("a" to true, "b" to false))))
        val a = open("invite_friends")
        assertEquals(code, a.v<TextView>(R.id.login_email_textView).text.toString())
        assertEquals("2", a.v<TextView>(R.id.totalReferrals).text.toString())
        a.v<android.view.View>(R.id.copyIcon).performClick()
        assertEquals(code, (ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text)
        a.v<TextView>(R.id.inviteFriendsButton).performClick(); idle()
        val chooser = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // The share text must hold both the code and the link stored in appConfig, so the test
        // follows whatever link is configured.
        assertTrue(text.contains(code) && text.contains(read("appConfig/global/appLink").toString()))
    }

    @Test
    fun claimRewardNeedsThresholdThenAddsBonusAndUsesUpReferrals() {
        // Threshold and bonus come from the shared appConfig, so the test works with any
        // configured values as long as both exist.
        val threshold = num("appConfig/global/referralRewardThreshold").toInt()
        val bonus = num("appConfig/global/fifteenRefBonus")
        // 1 until threshold makes one entry too few, e.g. 14 entries for a threshold of 15, which
        // must be refused with nothing paid.
        val (poor, _) = user(extra = mapOf("referrals" to mapOf("referralsList" to (1 until threshold).associate { "p$it" to true })))
        open("claim_rewards").v<TextView>(R.id.claimRewardButton).performClick(); idle()
        assertEquals("Referrals must be equal to $threshold", ShadowToast.getTextOfLatestToast())
        assertEquals(0.0, num("users/$poor/mining/balance"), 0.0)

        // 0..threshold makes threshold + 1 entries, e.g. 16 for a threshold of 15, so the counter
        // reads "16/15".
        val (uid, _) = user(extra = mapOf("referrals" to mapOf("referralsList" to (0..threshold).associate { "r$it" to true })))
        val a = open("claim_rewards")
        assertEquals("${threshold + 1}/$threshold", a.v<TextView>(R.id.referralsCount).text.toString())
        a.v<TextView>(R.id.claimRewardButton).performClick(); idle()
        // The bonus is split 10% transferable and 90% locked, e.g. a bonus of 100 gives 10 and 90;
        // the 1e-9 tolerance absorbs floating-point error in the products.
        assertEquals(bonus * 0.1, num("users/$uid/mining/balance"), 1e-9)
        assertEquals(bonus * 0.9, num("users/$uid/mining/lockedBalance"), 1e-9)
        // Claiming uses up exactly threshold referrals, so of 16 true entries one stays true and
        // the counter drops to 1/threshold.
        assertEquals(1, (read("users/$uid/referrals/referralsList") as Map<*, *>).values.count { it == true })
        assertEquals("1/$threshold", a.v<TextView>(R.id.referralsCount).text.toString())
    }

    @Test
    fun claimRewardIsRefusedWhileTheThresholdIsMissing() {
        val config = db.getReference("appConfig/global/referralRewardThreshold")
        val threshold = read("appConfig/global/referralRewardThreshold")
        // Removes the shared threshold for this test only; the finally block writes it back even
        // when an assertion fails, so later tests still see it.
        config.setValue(null); idle()
        try {
            val (uid, _) = user()
            open("claim_rewards").v<TextView>(R.id.claimRewardButton).performClick(); idle()
            assertEquals("Referral reward configuration not loaded.", ShadowToast.getTextOfLatestToast())
            assertEquals(0.0, num("users/$uid/mining/balance"), 0.0)
        } finally {
            config.setValue(threshold); idle()
        }
    }

    @Test
    fun firstSendMakesAndShowsCodeThenTheCodeMovesCoinsAndRecordsBoth() {
        val (rid, rcode) = user()
        val (sid, _) = user(balance = 50.0)
        val a = open("share_points")
        send(a, rcode, "20")
        // The first send to a sender without a transferCode makes a four-digit code and stores it
        // in the profile.
        val code = read("users/$sid/profile/transferCode") as String
        assertTrue(code.matches(Regex("\\d{4}")))
        assertTrue(dialog().findViewById<TextView>(android.R.id.message)!!.text.contains(code))
        // Closes the dialog that shows the new code; the code entry dialog that verify() fills
        // comes after it.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle()
        verify(code)
        // 50 minus 20 leaves 30 for the sender, and the recipient goes from 0 to 20.
        assertEquals(30.0, num("users/$sid/mining/balance"), 0.0)
        assertEquals(20.0, num("users/$rid/mining/balance"), 0.0)
        // single() asserts that exactly one record was written on each side.
        val sent = (read("users/$sid/transactions") as Map<*, *>).values.single() as Map<*, *>
        val got = (read("users/$rid/transactions") as Map<*, *>).values.single() as Map<*, *>
        assertEquals(listOf("sent", rid, "thanks"), listOf(sent["type"], sent["recipientId"], sent["message"]))
        assertEquals(listOf("received", sid), listOf(got["type"], got["senderId"]))
        assertEquals("Transfer successful!", ShadowToast.getTextOfLatestToast())

        send(a, rcode, "5") // later sends go straight to the code check
        // Picks a code that is sure to differ from the real one; the refusal must leave the
        // balance at 30.
        verify(if (code == "0000") "1111" else "0000")
        assertEquals("Incorrect transfer code", ShadowToast.getTextOfLatestToast())
        assertEquals(30.0, num("users/$sid/mining/balance"), 0.0)
    }

    @Test
    fun sendIsRefusedWithItsMessages() {
        val (_, rcode) = user()
        val (_, own) = user(balance = 10.0)
        val a = open("share_points")
        // a to b to c parses as (a to b) to c, so each key is a (code, amount) pair and each value
        // the expected toast. own is the sender's own code, because the sender was made last and
        // is the current user.
        mapOf("" to "5" to "Please enter the recipient's referral code.",
            rcode to "" to "Please enter the amount of coins to send.",
            rcode to "2.5" to "Please enter a valid whole number of coins.",
            rcode to "0" to "Please enter a valid whole number of coins.",
            rcode to "11" to "Insufficient transferable balance for transfer.",
            "NOSUCHCODE" to "5" to "Invalid recipient referral code.",
            own to "5" to "You cannot send coins to yourself.",
        ).forEach { (input, message) ->
            ShadowToast.reset()
            // The toast is reset before each case, so a case that shows no toast reads null
            // instead of the previous message.
            send(a, input.first, input.second)
            assertEquals(message, ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun sendToACodeThatIsNoDatabaseKeyIsRefused() {
        val (sid, _) = user(balance = 10.0)
        val a = open("share_points")
        // A slash is a database path separator, so it can name no single key under referralCodes;
        // it must still get the normal invalid-code toast and leave the balance at 10.
        send(a, "/", "5")
        assertEquals("Invalid recipient referral code.", ShadowToast.getTextOfLatestToast())
        assertEquals(10.0, num("users/$sid/mining/balance"), 0.0)
    }

    @Test
    fun changeCodeRequestStartsTheHourWaitWithSendingDisabledAndAReturnAfterItGetsTheNewCode() {
        val (uid, _) = user(profile = mapOf("transferCode" to "1234"))
        val a = open("share_points")
        a.v<TextView>(R.id.changeCodeTextView).performClick(); idle()
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle()
        // A change request stamps the current time in milliseconds; the change itself waits an
        // hour, so the stored code is still "1234".
        val requestedAt = num("users/$uid/profile/transferCodeChangeRequestedAt").toLong()
        assertTrue(System.currentTimeMillis() - requestedAt < 60_000)
        // Allows 01:00:00 or 00:59:xx, since a second may pass between the request and the label
        // update.
        a.v<TextView>(R.id.changeCodeTextView).text.toString().let { assertTrue(it, it.matches(Regex("New code in (01:00:00|00:59:..)"))) }
        assertFalse(a.v<TextView>(R.id.sendCoinsButton).isEnabled)
        assertEquals("1234", read("users/$uid/profile/transferCode"))

        // Back after the hour with the screen closed: opening it makes and shows the new code, once.
        db.getReference("users/$uid/profile/transferCodeChangeRequestedAt").setValue(requestedAt - TimeUnit.HOURS.toMillis(1)); idle()
        val back = open("share_points")
        val code = read("users/$uid/profile/transferCode") as String
        assertNotEquals("1234", code)
        assertTrue(dialog().findViewById<TextView>(android.R.id.message)!!.text.contains(code))
        assertTrue(back.v<TextView>(R.id.sendCoinsButton).isEnabled)
        // Opening the screen again must keep the same code, so each request makes only one new
        // code.
        open("share_points")
        assertEquals(code, read("users/$uid/profile/transferCode"))
    }

    @Test
    fun aRunningWaitResumesAndItsEndMakesAndShowsANewCode() {
        // With the stamp at endsAt minus one hour, about 8 seconds of the wait remain, so the
        // label starts with "00:00:0".
        val endsAt = System.currentTimeMillis() + 8000
        val (uid, _) = user(profile = mapOf("transferCode" to "1234", "transferCodeChangeRequestedAt" to endsAt - TimeUnit.HOURS.toMillis(1)))
        val a = open("share_points")
        val label = a.v<TextView>(R.id.changeCodeTextView).text.toString()
        assertTrue(label, label.startsWith("New code in 00:00:0"))
        assertFalse(a.v<TextView>(R.id.sendCoinsButton).isEnabled)
        // Sleeps in real time until just past endsAt, then advances the paused looper clock three
        // seconds so that posted countdown ticks run and see the wait as over.
        Thread.sleep(endsAt - System.currentTimeMillis() + 200)
        repeat(3) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
        val code = read("users/$uid/profile/transferCode") as String
        assertNotEquals("1234", code)
        assertTrue(dialog().findViewById<TextView>(android.R.id.message)!!.text.contains(code))
        assertEquals(ctx.getString(R.string.change_send_code), a.v<TextView>(R.id.changeCodeTextView).text.toString())
    }

    @Test
    fun historyListsTransfersNewestFirstInTheirColoursAndSaysWhenEmpty() {
        val (other, ocode) = user()
        val (uid, _) = user()
        fun record(id: String, from: String, to: String, amount: Double, time: Long, type: String) =
            db.getReference("users/$uid/transactions/$id").setValue(mapOf("transactionId" to id, "senderId" to from,
                "recipientId" to to, "amount" to amount, "timestamp" to time, "message" to "m$id", "status" to "Completed", "type" to type))
        // t2 has the later timestamp, 2000 against 1000, so it must be row 0.
        record("t1", uid, other, 3.0, 1_000L, "sent")
        record("t2", other, uid, 5.0, 2_000L, "received"); idle()
        val a = Robolectric.buildActivity(TransactionHistory::class.java).setup().get()
        idle()
        val list = a.findViewById<RecyclerView>(R.id.transactionsRecyclerView)
        // Measuring and laying out in a 1000 by 2000 box makes the RecyclerView bind its rows;
        // without it findViewHolderForAdapterPosition returns null.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000); idle()
        fun row(i: Int, id: Int) = list.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<TextView>(id)
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals("+5.00 Coins", row(0, R.id.amountTextView).text.toString())
        assertEquals(ctx.getColor(android.R.color.holo_green_light), row(0, R.id.amountTextView).currentTextColor)
        // The other party's code and name come from that user's profile, and user() names it "N"
        // plus its code.
        assertEquals("Received from: $ocode", row(0, R.id.userReferralCode).text.toString())
        assertEquals("Name: N$ocode", row(0, R.id.userName).text.toString())
        assertEquals("Message from Sender: mt2", row(0, R.id.messageTextView).text.toString())
        assertEquals("-3.00 Coins", row(1, R.id.amountTextView).text.toString())
        assertEquals(ctx.getColor(android.R.color.holo_red_light), row(1, R.id.amountTextView).currentTextColor)
        assertEquals("Sent to: $ocode", row(1, R.id.userReferralCode).text.toString())

        // A fresh user with no transactions becomes current, so the next history screen must show
        // the empty toast.
        user()
        Robolectric.buildActivity(TransactionHistory::class.java).setup(); idle()
        assertEquals("No transactions found.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun earnPointsListsGameCardsThatSayComingSoon() {
        user()
        val list = open("earn_points").v<RecyclerView>(R.id.earn_points_fragment_recylerview)
        // Laid out so that row 0 has a view holder to click.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        assertEquals(3, list.adapter!!.itemCount)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("Coming Soon!", ShadowToast.getTextOfLatestToast())
    }
}
