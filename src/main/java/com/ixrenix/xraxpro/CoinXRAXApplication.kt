/*
 * Keeps the user repository and shows or hides an offline dialog as connectivity changes. A
 * main-thread coroutine collects NetworkMonitor.isOnline. Going online cancels any pending delayed
 * show and dismisses the dialog. Going offline shows the dialog on the resumed activity, but only
 * after setAppReadyForNetworkDialogs(true) has been called. Lifecycle callbacks keep
 * currentActivity set to the resumed activity, so a show requested while no activity is resumed
 * does nothing.
 */
package com.ixrenix.xraxpro

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.ixrenix.xraxpro.database.UserRepository
import com.ixrenix.xraxpro.network.NetworkMonitor
import com.ixrenix.xraxpro.network.TransientNetworkDialogManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

class CoinXRAXApplication : Application() {

    /**
     * Assigned in onCreate, so reading it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var userRepository: UserRepository
        private set
    private lateinit var networkMonitor: NetworkMonitor
    /**
     * SupervisorJob keeps one failed child from cancelling the scope, and Dispatchers.Main puts
     * the dialog calls on the main thread.
     */
    private val applicationScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Flag to indicate if network dialogs may be shown.
     * Network dialog should only show after this is true.
     */
    private var isAppReadyForNetworkDialogs: Boolean = false

    /**
     * Null from an activity's pause until the next resume.
     */
    private var currentActivity: Activity? = null
    private val initialShowDelayHandler = Handler(Looper.getMainLooper())
    /**
     * Applies only to the show scheduled when readiness turns on while offline.
     */
    private val INITIAL_NETWORK_DIALOG_DELAY_MS = 600L // 600ms delay for initial network dialog

    override fun onCreate() {
        super.onCreate()
        userRepository = UserRepository(applicationContext)
        networkMonitor = NetworkMonitor(this)

        // Monitoring starts before readiness, so offline changes seen before then are logged and
        // not replayed later.
        startNetworkMonitoring()
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
        Log.d("CoinXRAXApplication", "Application onCreate - Network dialogs disabled initially.")
    }

    /**
     * Enables or disables network dialog display. When enabled while offline,
     * the dialog is shown after a short delay.
     */
    fun setAppReadyForNetworkDialogs(isReady: Boolean) {
        // Acts only on a real change, so calling with true twice does not schedule a second
        // delayed show.
        if (isAppReadyForNetworkDialogs != isReady) {
            isAppReadyForNetworkDialogs = isReady
            Log.d("CoinXRAXApplication", "App ready for network dialogs: $isReady")

            if (isReady) {
                // If ready, check if we are currently offline and show dialog after a delay
                if (!networkMonitor.isNetworkAvailable(applicationContext)) {
                    Log.d("CoinXRAXApplication", "Network down on ready. Scheduling delayed dialog show.")
                    // Passing null removes every pending runnable on this handler, so at most one
                    // delayed show is queued.
                    initialShowDelayHandler.removeCallbacksAndMessages(null) // Clear any existing
                    initialShowDelayHandler.postDelayed({
                        currentActivity?.let {
                            // Read again when the runnable fires after 600 ms. If no activity is
                            // resumed at that moment, nothing is shown and no retry is made.
                            if (isAppReadyForNetworkDialogs) { // Double-check readiness flag
                                TransientNetworkDialogManager.showDialog(it)
                                Log.d("CoinXRAXApplication", "Showing network dialog after initial delay.")
                            }
                        }
                    }, INITIAL_NETWORK_DIALOG_DELAY_MS)
                }
            } else {
                // If not ready, cancel any pending delayed show
                initialShowDelayHandler.removeCallbacksAndMessages(null)
                // The false path always dismisses, even when no dialog is up.
                TransientNetworkDialogManager.dismissDialog() // Dismiss if it was showing
                Log.d("CoinXRAXApplication", "App not ready for network dialogs, cancelling pending shows.")
            }
        }
    }

    private fun startNetworkMonitoring() {
        applicationScope.launch {
            // collectLatest would cancel an older block on a new value, but this block never
            // suspends, so each status is handled in full.
            networkMonitor.isOnline.collectLatest { isOnline ->
                Log.d("CoinXRAXApplication", "Network status changed: $isOnline")
                if (isOnline) {
                    // Stops a dialog from appearing after the connection has already come back.
                    initialShowDelayHandler.removeCallbacksAndMessages(null) // Cancel initial delayed show if went online
                    TransientNetworkDialogManager.dismissDialog()
                    Log.d("CoinXRAXApplication", "Dismissing network dialog.")
                } else {
                    // Only show if app is ready.
                    if (isAppReadyForNetworkDialogs) {
                        // Going offline while no activity is resumed shows nothing, and a later
                        // resume does not show it.
                        currentActivity?.let {
                            TransientNetworkDialogManager.showDialog(it)
                            Log.d("CoinXRAXApplication", "Showing network dialog (real-time change detected).")
                        }
                    } else {
                        Log.d("CoinXRAXApplication", "Network down, but app not ready for dialogs yet (real-time change ignored).")
                    }
                }
            }
        }
    }

    private val activityLifecycleCallbacks = object : ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {
            currentActivity = activity
            Log.d("CoinXRAXApplication", "Activity resumed: ${activity::class.simpleName}")
        }

        override fun onActivityPaused(activity: Activity) {
            // When one activity is paused and another resumed, this check keeps the pause from
            // clearing a newer activity that was already stored.
            if (currentActivity == activity) {
                currentActivity = null
                Log.d("CoinXRAXApplication", "Activity paused: ${activity::class.simpleName}")
            }
        }

        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }
}
