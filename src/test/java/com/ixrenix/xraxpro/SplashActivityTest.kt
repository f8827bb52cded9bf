/*
 * Runs SplashActivity under Robolectric and checks where it leads after its wait: the
 * authentication screen when signed out, or the main screen plus PresenceService when signed in.
 * Each check reads nextStartedActivity, which removes the intent it returns, so a second read
 * shows whether a start was duplicated.
 */
package com.ixrenix.xraxpro

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import com.google.firebase.auth.FirebaseAuth
import com.ixrenix.xraxpro.authentication.activities.AuthenticationActivity
import com.ixrenix.xraxpro.services.PresenceService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    private fun screenAfterSplash(): Intent? {
        val start = SystemClock.uptimeMillis()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).create().get()
        // Idles until 1990 ms after start, subtracting the time create already used. For example,
        // if create took 30 ms of the clock, this idles 1960 ms. The next 100 ms must then bring
        // the start, so it falls between 1990 and 2090 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1990 - (SystemClock.uptimeMillis() - start)))
        assertNull(shadowOf(splash).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return shadowOf(splash).nextStartedActivity
    }

    @Test
    fun signedOutOpensAuthenticationAfterTwoSeconds() {
        FirebaseAuth.getInstance().signOut()
        assertEquals(AuthenticationActivity::class.java.name, screenAfterSplash()?.component?.className)
    }

    @Test
    fun signedInOpensMainActivityAndStartsPresence() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("${UUID.randomUUID()}@example.com", "secret12")
        assertEquals(MainActivity::class.java.name, screenAfterSplash()?.component?.className)
        val service = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals(PresenceService::class.java.name, service.component?.className)
        // Signs out so the shared auth state does not carry into the next test.
        FirebaseAuth.getInstance().signOut()
    }

    @Test
    fun backOrARotationDuringTheWaitLeavesOneNextScreenAtMost() {
        FirebaseAuth.getInstance().signOut()
        val back = Robolectric.buildActivity(SplashActivity::class.java).create()
        // Pressing Back and destroying the activity before the wait ends must cancel the pending
        // navigation.
        back.get().onBackPressedDispatcher.onBackPressed()
        back.destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        assertNull(shadowOf(back.get()).nextStartedActivity)

        val rotated = Robolectric.buildActivity(SplashActivity::class.java).create().start().resume()
        rotated.recreate()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        assertEquals(AuthenticationActivity::class.java.name, shadowOf(rotated.get()).nextStartedActivity?.component?.className)
        // The first read took the one start. Null here means the old and the recreated instance
        // did not both navigate.
        assertNull(shadowOf(rotated.get()).nextStartedActivity)
    }
}
