/*
 * Turns Firebase Cloud Messaging messages into a local notification and keeps the device
 * subscribed to a topic. onMessageReceived takes the title and body from the data payload, falling
 * back to the notification payload, and hands them with the data map to generateNotification. That
 * method chooses the activity from notificationPurpose, copies the data into the intent as extras,
 * makes sure the channel exists and posts under one fixed ID.
 */
package com.ixrenix.xraxpro.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import com.ixrenix.xraxpro.MainActivity
import com.ixrenix.xraxpro.R
import com.ixrenix.xraxpro.bottom_navigation.home_details.TransactionHistory
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

const val CHANNEL_ID = "xrax_notification_channel"
const val CHANNEL_NAME = "Xrax Notifications"

class MyFirebaseMessagingService : FirebaseMessagingService() {

    fun getRemoteView(title: String, message: String): RemoteViews {
        val remoteView = RemoteViews(application.packageName, R.layout.row_notification_layout)

        remoteView.setTextViewText(R.id.tv_notification_title, title)
        remoteView.setTextViewText(R.id.tv_notification_description, message)
        remoteView.setImageViewResource(R.id.iv_notification, R.drawable.logo_xrax_image)

        return remoteView
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        // A non-empty data payload wins; e.g. data {title=Paid,
        // notificationPurpose=sent_transaction} with no body gives the message "You have a new
        // update." and opens TransactionHistory.
        if (remoteMessage.data.isNotEmpty()) {
            val title = remoteMessage.data["title"] ?: "Xrax Notification"
            val message = remoteMessage.data["body"] ?: "You have a new update."
            generateNotification(title, message, remoteMessage.data)
        } else if (remoteMessage.notification != null) {
            val title = remoteMessage.notification?.title ?: "Xrax Notification"
            val message = remoteMessage.notification?.body ?: "You have a new update."
            // With no data, the empty map makes the tap open MainActivity with no extras and no
            // action button.
            generateNotification(title, message, emptyMap())
        }
    }

    /**
     * Each new registration token triggers a fresh subscription to the news topic; a failure is
     * only logged, not retried.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        android.util.Log.d("FCM", "Refreshed token: $token")

        val topic = "news"
        FirebaseMessaging.getInstance().subscribeToTopic(topic)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    android.util.Log.d("FCM", "Subscribed to topic: $topic")
                } else {
                    android.util.Log.e("FCM", "Failed to subscribe to topic: $topic", task.exception)
                }
            }
    }

    fun generateNotification(title: String, message: String, data: Map<String, String>) {
        val notificationPurpose = data["notificationPurpose"]
        // Either transaction purpose opens TransactionHistory and settle_event opens MainActivity,
        // both carrying every data pair as a string extra; any other value, including null, opens
        // MainActivity with no extras.
        val intent: Intent = when (notificationPurpose) {
            "received_transaction", "sent_transaction" -> {
                Intent(this, TransactionHistory::class.java).apply {
                    for ((key, value) in data) {
                        putExtra(key, value)
                    }
                }.also {
                    android.util.Log.d("FCM", "Navigating to TransactionHistoryActivity with data: $data")
                }
            }
            "settle_event" -> {
                Intent(this, MainActivity::class.java).apply {
                    for ((key, value) in data) {
                        putExtra(key, value)
                    }
                }.also {
                    android.util.Log.d("FCM", "Navigating to SettleDetailsActivity (or MainActivity) with data: $data")
                }
            }
            else -> {
                Intent(this, MainActivity::class.java).also {
                    android.util.Log.d("FCM", "Navigating to MainActivity by default.")
                }
            }
        }

        // NEW_TASK is needed to start an activity from a service; CLEAR_TOP brings an existing
        // instance of the target forward by clearing what sits above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Each PendingIntent fires at most once. UPDATE_CURRENT gives a replacing notification's
        // PendingIntent this message's extras. IMMUTABLE stops the receiver from changing the
        // wrapped intent.
        val pendingIntentFlags = PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        val pendingIntent = PendingIntent.getActivity(this, 0, intent, pendingIntentFlags)

        // Request code 1 keeps this PendingIntent separate from the content one, which wraps an
        // equal intent under code 0.
        val viewDetailsIntent = PendingIntent.getActivity(this, 1, intent, pendingIntentFlags)

        val notificationBuilder = NotificationCompat.Builder(applicationContext, CHANNEL_ID)
            .setSmallIcon(R.drawable.logo_xrax)
            .setAutoCancel(true)
            .setVibrate(longArrayOf(1000, 1000, 1000, 1000))
            .setOnlyAlertOnce(true)
            .setContentIntent(pendingIntent)
            .setContentTitle(title)
            .setContentText(message)
            .setPriority(NotificationCompat.PRIORITY_HIGH)

        notificationBuilder.setStyle(NotificationCompat.BigTextStyle().bigText(message))

        if (notificationPurpose == "received_transaction" || notificationPurpose == "sent_transaction") {
            notificationBuilder.addAction(R.drawable.ic_details, "View Details", viewDetailsIntent)
        }

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Creating a channel whose ID already exists keeps its user-changed settings, so this runs
        // on every message.
        val notificationChannel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH)
        notificationManager.createNotificationChannel(notificationChannel)

        // The fixed ID 0 makes each notification replace the previous one instead of stacking.
        notificationManager.notify(0, notificationBuilder.build())
    }
}
