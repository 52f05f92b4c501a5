/*
 * Answers connectivity questions by asking ConnectivityManager for the active network on every
 * call; nothing is cached.
 */
package com.daldara.visitintelligence.network

import android.content.Context
import android.net.ConnectivityManager

/**
 * Whether the device has a connected active network.
 */
object Connectivity {
    fun isConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the value is null, and the == true check turns that into false.
        return manager.activeNetworkInfo?.isConnected == true
    }

    /**
     * isOnline and isOffline are plain forms of isConnected and its negation.
     */
    fun isOnline(context: Context): Boolean = isConnected(context)

    fun isOffline(context: Context): Boolean = !isConnected(context)
}
