/*
 * Answers whether the active network is connected, checking again on each read; having no active
 * network reads as false.
 */
package com.valroto.fts.mobile.network.monitor

import android.content.Context
import android.net.ConnectivityManager

/**
 * Whether the device is online now.
 */
class ConnectivityNetworkMonitor(context: Context) {
    private val connectivityManager = context.getSystemService(ConnectivityManager::class.java)

    @Suppress("DEPRECATION")
    val isConnected: Boolean
        get() = connectivityManager.activeNetworkInfo?.isConnected == true
}
