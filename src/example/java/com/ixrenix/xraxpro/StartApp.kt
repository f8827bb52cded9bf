/*
 * Runs under Robolectric on the JVM: idleFor moves the main looper's clock two seconds so the
 * splash's delayed start fires, and the intent it recorded is handed to buildActivity, so the
 * routed screen gets the same extras. The screen is idled once more so that posted work runs, then
 * its decor view is drawn into a bitmap at the size it was laid out to. NATIVE graphics mode makes
 * that drawing produce real pixels.
 */
package com.ixrenix.xraxpro

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * Starts the app as its host would: launches SplashActivity, lets its 2-second wait pass, opens
 * the screen that it routes to, prints which one that is and saves a screenshot of it.
 * Run with `mvn -Pstart test`; it is not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val next = shadowOf(splash).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val screenClass = Class.forName(next.component!!.className) as Class<Activity>
        val screen = Robolectric.buildActivity(screenClass, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        println("Screen opened: ${screenClass.simpleName}")

        val root = screen.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/start-screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot saved: ${file.path}")
    }
}
