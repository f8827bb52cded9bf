/*
 * Shows a pulsing logo for two seconds, then routes by Firebase sign-in state: a signed-in user
 * gets PresenceService started with their uid and goes to MainActivity, while anyone else goes to
 * AuthenticationActivity. The activity is its own main-thread coroutine scope; onCreate launches
 * the delayed routing job in it and onDestroy cancels that scope, so routing happens only while
 * this instance is alive.
 */
package com.ixrenix.xraxpro

import android.animation.AnimatorInflater
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.ixrenix.xraxpro.authentication.activities.AuthenticationActivity
import com.ixrenix.xraxpro.databinding.ActivitySplashBinding
import com.ixrenix.xraxpro.services.PresenceService
import com.google.android.material.imageview.ShapeableImageView
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Coroutines launched here run on the main thread, so the routing code can start activities
 * directly; each new instance gets a fresh scope.
 */
class SplashActivity : AppCompatActivity(), CoroutineScope by CoroutineScope(Dispatchers.Main) {

    private lateinit var binding: ActivitySplashBinding
    private lateinit var firebaseAuth: FirebaseAuth

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        firebaseAuth = FirebaseAuth.getInstance()

        // Programmatic pulse animation on the logo
        val logoImageView: ShapeableImageView = binding.splashLogoImageView
        // The pulse starts at once and runs alongside the delay; it is not tied to the routing
        // job.
        val pulseAnimator = AnimatorInflater.loadAnimator(this, R.animator.pulse_animation)
        pulseAnimator.setTarget(logoImageView)
        pulseAnimator.start()

        // Wait on a coroutine before routing the user
        launch {
            // The delay suspends rather than blocks, so the animation keeps running on the main
            // thread.
            delay(2000) // 2-second delay
            checkCurrentUserAndStartPresence()
        }
    }

    private fun checkCurrentUserAndStartPresence() {
        // The user is read after the delay, not in onCreate, so a sign-in state that changes
        // during the wait is honoured.
        val currentUser = firebaseAuth.currentUser

        if (currentUser != null) {
            Log.d("SplashActivity", "User is logged in: ${currentUser.uid}")

            val uid = currentUser.uid
            // Presence is started only for a signed-in user and before MainActivity opens.
            PresenceService.startService(this, uid)

            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
        } else {
            Log.d("SplashActivity", "User is not logged in")

            val intent = Intent(this, AuthenticationActivity::class.java)
            startActivity(intent)
        }

        finish() // Prevent back navigation to SplashActivity
    }

    override fun onDestroy() {
        super.onDestroy()
        // Back or a rotation during the wait: this instance routes nowhere (a recreated one waits anew)
        cancel()
    }
}
