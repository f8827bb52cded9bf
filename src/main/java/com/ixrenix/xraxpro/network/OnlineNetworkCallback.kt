/*
 * Turns ConnectivityManager network events into online or offline Booleans sent into the producer
 * scope of the flow that registered it.
 */
package com.ixrenix.xraxpro.network

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.util.Log
import kotlinx.coroutines.channels.ProducerScope

class OnlineNetworkCallback(private val scope: ProducerScope<Boolean>) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        Log.d("NetworkMonitor", "Network is available")
        scope.trySend(true)
    }

    /**
     * Sends false for any lost network, even if another network is still connected.
     */
    override fun onLost(network: Network) {
        Log.d("NetworkMonitor", "Network is lost")
        scope.trySend(false)
    }

    override fun onCapabilitiesChanged(
        network: Network,
        networkCapabilities: NetworkCapabilities
    ) {
        // Both INTERNET and VALIDATED are required, so an unvalidated network reports false here
        // even though onAvailable already sent true for it.
        val isConnected =
            networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
            networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        Log.d("NetworkMonitor", "Network capabilities changed. Connected: $isConnected")
        scope.trySend(isConnected)
    }
}
