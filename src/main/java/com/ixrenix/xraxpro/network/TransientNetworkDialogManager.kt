/*
 * Shows one non-cancelable, undimmed dialog from a layout for three seconds, then removes it. Its
 * state lives in a process-wide object, so at most one such dialog exists at a time across all
 * activities. showDialog builds the dialog, sets the flag and schedules dismissDialog on a
 * main-thread handler.
 */
package com.ixrenix.xraxpro.network

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import com.ixrenix.xraxpro.R

object TransientNetworkDialogManager {
    private const val DISPLAY_DURATION_MS = 3000L

    private var currentDialog: Dialog? = null
    private var isShowing = false
    private val handler = Handler(Looper.getMainLooper())

    fun showDialog(activity: Activity) {
        // The check is repeated inside runOnUiThread because the posted block may run later, after
        // another call has shown a dialog or the activity has started finishing.
        if (isShowing || activity.isFinishing || activity.isDestroyed) return
        activity.runOnUiThread {
            if (isShowing || activity.isFinishing || activity.isDestroyed) return@runOnUiThread

            val view = LayoutInflater.from(activity).inflate(R.layout.dialog_transient_network_error, null)

            currentDialog = Dialog(activity).apply {
                setContentView(view)
                window?.apply {
                    setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    setDimAmount(0f)
                    setGravity(Gravity.CENTER)
                    // Wrap-content sizing makes the window fit the inflated layout.
                    attributes = attributes?.apply {
                        width = WindowManager.LayoutParams.WRAP_CONTENT
                        height = WindowManager.LayoutParams.WRAP_CONTENT
                    }
                }
                setCancelable(false)
                setCanceledOnTouchOutside(false)
                show()
            }

            // This flag blocks further showDialog calls until dismissDialog clears it.
            isShowing = true

            handler.postDelayed({
                dismissDialog()
            }, DISPLAY_DURATION_MS)
        }
    }

    fun dismissDialog() {
        // Calling this while nothing is showing does nothing.
        if (isShowing) {
            currentDialog?.dismiss()
            currentDialog = null
            isShowing = false
            // This clears every pending callback on the handler, so an early manual dismissal also
            // cancels the scheduled auto-dismiss, which then cannot close a later dialog.
            handler.removeCallbacksAndMessages(null)
        }
    }
}
