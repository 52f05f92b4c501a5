/*
 * Registers a network callback for networks that offer internet and passes each arrival or loss to
 * the given listener. start and stop must come in pairs, because stop unregisters the same
 * callback object that start registered.
 */
package com.daldara.visitintelligence.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

/**
 * Reports networks with internet access coming and going between start() and stop(). The
 * callbacks arrive off the main thread.
 */
class ConnectionStateMonitor(context: Context, private val callbacks: OnNetworkAvailableCallbacks) {

    interface OnNetworkAvailableCallbacks {
        fun onNetworkAvailable()

        fun onNetworkLost()
    }

    private val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        // Callbacks come per network, so with two internet networks the listener may hear
        // onNetworkAvailable twice, or onNetworkLost for one network while the other stays up.
        override fun onAvailable(network: Network) = callbacks.onNetworkAvailable()

        override fun onLost(network: Network) = callbacks.onNetworkLost()
    }

    fun start() {
        val request = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build()
        // The request asks only for the internet capability, so networks without it are never
        // reported.
        manager.registerNetworkCallback(request, networkCallback)
    }

    fun stop() {
        manager.unregisterNetworkCallback(networkCallback)
    }
}
