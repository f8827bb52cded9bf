/*
 * Exposes connectivity as a Flow of Booleans. Collecting registers an OnlineNetworkCallback for
 * internet-capable networks, then sends a one-off snapshot from isNetworkAvailable. The callback
 * is unregistered when collection stops. Each collector gets its own registration, and values are
 * not deduplicated, so the same state can repeat.
 */
package com.ixrenix.xraxpro.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.util.Log
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class NetworkMonitor(private val context: Context) {

    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    val isOnline: Flow<Boolean> = callbackFlow {
        val networkCallback = OnlineNetworkCallback(this)

        val networkRequest = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()

        // Registering before taking the snapshot means a change in between still reaches the
        // channel, though callback events and the snapshot may arrive in either order.
        connectivityManager.registerNetworkCallback(networkRequest, networkCallback)

        // Emit initial state immediately
        val initialIsConnected = isNetworkAvailable(context)
        Log.d("NetworkMonitor", "Initial network state: $initialIsConnected")
        trySend(initialIsConnected)

        awaitClose {
            connectivityManager.unregisterNetworkCallback(networkCallback)
        }
    }

    /**
     * Looks only at the active network and returns true when it uses Wi-Fi, cellular or Ethernet
     * transport; no active network or no capabilities gives false. Because it checks transport
     * rather than validation, it can report true where onCapabilitiesChanged later reports false.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val activeNetwork = connectivityManager.getNetworkCapabilities(
            connectivityManager.activeNetwork
        ) ?: return false

        return activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
               activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
               activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
    }
}
