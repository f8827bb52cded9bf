/*
 * Runs the app's two background services under Robolectric and checks what they leave behind. For
 * PresenceService, that is its record under users/<uid>/presence. For MyFirebaseMessagingService,
 * it is the notification posted for a message, where tapping it leads, and the topic it joins on a
 * new token. Services are built with Robolectric.buildService, either from the intent the app's
 * own startService queued or from a hand-made messaging intent. Database reads are synchronous,
 * and waitFor pumps the main looper until the service's writes show.
 */
package com.ixrenix.xraxpro.services

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.messaging.FirebaseMessaging
import com.ixrenix.xraxpro.MainActivity
import com.ixrenix.xraxpro.bottom_navigation.home_details.TransactionHistory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class ServicesTest {
    private val app = RuntimeEnvironment.getApplication()
    private val database = FirebaseDatabase.getInstance()

    /**
     * Reads the node at once through .result, which relies on get() handing back a completed task;
     * null means nothing is written for that uid yet.
     */
    private fun presence(uid: String) = database.getReference("users/$uid/presence").get().result.value as Map<*, *>?

    /** Waits for the service's background writes, then lets any straggler land. */
    private fun waitFor(condition: () -> Boolean) {
        // Up to 300 rounds of idling plus a 10 ms sleep, so about three seconds pass before the
        // final assert fails the test.
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) break
            Thread.sleep(10)
        }
        // Once the condition holds, another 100 ms and a last idle let a late write land; the
        // condition is asserted again, so a write that undoes it still fails the test.
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(condition())
    }

    @Test
    fun presenceFollowsTheStartedUserAndGoesOfflineWhenTheConnectionDrops() {
        val (first, second) = List(2) { UUID.randomUUID().toString() }
        PresenceService.startService(app, first)
        // startService only queues the intent under Robolectric; nextStartedService takes it back,
        // and the service is created and run with start id 1.
        val service = Robolectric.buildService(PresenceService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        waitFor { presence(first)?.get("offline") == false }
        PresenceService.startService(app, second)
        // The same running instance gets the second start with id 2, as a started service would,
        // and presence must move to the new uid.
        service.get().onStartCommand(shadowOf(app).nextStartedService, 0, 2)
        waitFor { presence(second)?.get("offline") == false && presence(second)?.get("lastActive") is Number }
        try {
            database.goOffline()
            // Checked right after goOffline with no waiting, so the offline flag must be written
            // as the connection drops.
            assertEquals(true, presence(second)?.get("offline"))
        } finally {
            database.goOnline()
            service.destroy()
        }
    }

    private fun deliver(vararg extras: Pair<String, String>): Notification {
        val intent = Intent("com.google.firebase.MESSAGING_EVENT")
        extras.forEach { (key, value) -> intent.putExtra(key, value) }
        Robolectric.buildService(MyFirebaseMessagingService::class.java, intent).create().startCommand(0, 1)
        // Every delivery is read back as notification id 0, so a later message replaces an earlier
        // one, which the next test relies on.
        return shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(0)
    }

    private fun Notification.opens() = shadowOf(contentIntent).savedIntent

    @Test
    fun aReceivedTransactionNotificationOpensTheHistoryWithItsToastEvenWhenItReplacesAnUntappedOne() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("${UUID.randomUUID()}@example.com", "secret12")
        // This first notification stays untapped; Android matches PendingIntents by component and
        // action, not extras, so a stale one would still carry amount 3 and t0.
        deliver("notificationPurpose" to "sent_transaction", "amount" to "3", "transactionId" to "t0")
        val notification = deliver("title" to "Coins received", "body" to "Ann sent you 7 coins",
            "notificationPurpose" to "received_transaction", "amount" to "7", "transactionId" to "t1")
        assertEquals("xrax_notification_channel", notification.channelId)
        assertEquals("Coins received" to "Ann sent you 7 coins",
            notification.extras.getString(Notification.EXTRA_TITLE) to notification.extras.getString(Notification.EXTRA_TEXT))
        val intent = notification.opens()
        assertEquals(TransactionHistory::class.java.name to "7", intent.component?.className to intent.getStringExtra("amount"))
        assertEquals("t1", shadowOf(notification.actions[0].actionIntent).savedIntent.getStringExtra("transactionId"))
        Robolectric.buildActivity(TransactionHistory::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowToast.showedToast("You received 7 coins!"))
        FirebaseAuth.getInstance().signOut()
    }

    @Test
    fun thePurposeChoosesTheScreenAndTheTitleFallsBackToTheNotificationBlockOrTheDefault() {
        assertEquals(TransactionHistory::class.java.name,
            deliver("notificationPurpose" to "sent_transaction").opens().component?.className)
        val other = deliver("notificationPurpose" to "level_up", "title" to "Level up")
        assertEquals(MainActivity::class.java.name to null, other.opens().component?.className to other.opens().getStringExtra("notificationPurpose"))
        val block = deliver("gcm.notification.title" to "News", "gcm.notification.body" to "Read it")
        assertEquals("News" to MainActivity::class.java.name, block.extras.getString(Notification.EXTRA_TITLE) to block.opens().component?.className)
        val bare = deliver("notificationPurpose" to "x")
        assertEquals("Xrax Notification" to "You have a new update.",
            bare.extras.getString(Notification.EXTRA_TITLE) to bare.extras.getString(Notification.EXTRA_TEXT))
    }

    @Test
    fun aNewTokenSubscribesToTheNewsTopic() {
        // FirebaseMessaging's private topics set is reached by reflection and cleared first,
        // because the instance is shared across tests.
        val topics = FirebaseMessaging::class.java.getDeclaredField("topics").apply { isAccessible = true }
            .get(FirebaseMessaging.getInstance()) as MutableSet<*>
        topics.clear()
        Robolectric.buildService(MyFirebaseMessagingService::class.java,
            Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "t")).create().startCommand(0, 1)
        assertEquals(setOf("news"), topics)
    }
}
