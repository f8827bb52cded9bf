/*
 * Keeps a user's presence record in Firebase Realtime Database in step with the client's
 * connection while the service runs. Callers start it through startService with a user ID.
 * onCreate builds the repository and use case before onStartCommand starts tracking for that ID.
 * Tracking listens to .info/connected, writes the connect or disconnect value through the use case
 * on a background scope, and arms a server-side onDisconnect write. onDestroy removes the listener
 * and cancels both that write and the scope.
 */
package com.ixrenix.xraxpro.services

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

import com.ixrenix.xraxpro.authentication.AuthenticationRepository
import com.ixrenix.xraxpro.authentication.AuthenticationRepositoryImpl
import com.ixrenix.xraxpro.authentication.entities.UserPresence
import com.ixrenix.xraxpro.authentication.usecases.UpdateUserPresenceUseCase
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class PresenceService : Service() {

    var userId: String? = null

    var updateUserPresenceUseCase: UpdateUserPresenceUseCase? = null
    private var repository: AuthenticationRepository? = null

    private var presenceReference: DatabaseReference? = null
    private var connectedListener: ValueEventListener? = null

    /**
     * SupervisorJob keeps one failed presence write from cancelling the others; IO suits the
     * network calls, and onDestroy cancels the whole scope.
     */
    private val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    companion object {
        private const val USER_ID = "userId"
		private const val UPDATE_USER_PRESENCE_USE_CASE = "updateUserPresenceUseCase"

        fun startService(context: Context, userId: String) {
            val intent = Intent(context, PresenceService::class.java).apply {
                putExtra(USER_ID, userId)
            }
            context.startService(intent)
        }

        fun stopService(context: Context, userId: String) {
            val intent = Intent(context, PresenceService::class.java).apply {
                putExtra(USER_ID, userId)
            }
            context.stopService(intent)
        }
    }

    override fun onCreate() {
        super.onCreate()
        val auth = FirebaseAuth.getInstance()
        val database = FirebaseDatabase.getInstance()
        repository = AuthenticationRepositoryImpl(auth, database)
		updateUserPresenceUseCase = UpdateUserPresenceUseCase(repository!!)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // After a START_STICKY restart the intent is null, so tracking is not started.
        val userIdFromIntent = intent?.getStringExtra(USER_ID)

        userIdFromIntent?.let { id ->
            startPresenceTracking(id)
        }
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onDestroy() {
        stopPresenceTracking()
        serviceScope.cancel()
        super.onDestroy()
    }

    private fun startPresenceTracking(currentUserId: String) {
        // A repeat start for the same user while a listener is registered returns early, so no
        // second listener or duplicate write is added.
        if (userId == currentUserId && connectedListener != null) {
            return
        }
		userId = currentUserId
		presenceReference = FirebaseDatabase.getInstance().getReference("users/$currentUserId/presence")

        val connectedRef = FirebaseDatabase.getInstance().getReference(".info/connected")

        // Both values are stamped once, when tracking starts, and reused on every later connect or
        // disconnect; they differ only in the second argument, false for connect and true for
        // disconnect.
        val onlineStatusOnConnect = UserPresence(System.currentTimeMillis(), false)
        val offlineStatusOnDisconnect =
            UserPresence(System.currentTimeMillis(), true)

        connectedListener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // A missing value counts as disconnected.
                val connected = snapshot.getValue(Boolean::class.java) ?: false
                if (connected) {
                    serviceScope.launch {
						updateUserPresenceUseCase?.invoke(userId!!, onlineStatusOnConnect)
                    }
                    // The server performs this write when it loses the connection, even if the
                    // process dies; it is re-armed on each reconnect because an onDisconnect write
                    // fires only once.
                    presenceReference?.onDisconnect()?.setValue(offlineStatusOnDisconnect)
                        ?.addOnCompleteListener {
                        }
                } else {
                    serviceScope.launch {
						updateUserPresenceUseCase?.invoke(userId!!, offlineStatusOnDisconnect)
                    }
                }
            }

            override fun onCancelled(error: DatabaseError) {
            }
        }
        connectedRef.addValueEventListener(this.connectedListener!!)

        // Writes the connect value at once, without waiting for the listener's first callback.
        serviceScope.launch {
			updateUserPresenceUseCase?.invoke(userId!!, onlineStatusOnConnect)
        }
    }

    private fun stopPresenceTracking() {
        connectedListener?.let {
            FirebaseDatabase.getInstance().getReference(".info/connected").removeEventListener(it)
        }
        // Cancels the armed server write so that stopping the service leaves no offline write
        // queued for a later disconnect.
        presenceReference?.onDisconnect()?.cancel()

        presenceReference = null
        connectedListener = null
		userId = null
		updateUserPresenceUseCase = null
    }
}
