/*
 * Links two external ids to this device's Braze user. It switches to a named user only when one is
 * given, writes both ids as custom attributes when a current user exists, and returns the device
 * id in every case.
 */
package com.valroto.fts.mobile.network.braze

import android.content.Context
import com.braze.Braze

/**
 * The app's Braze user: links the other SDKs' ids to it.
 */
class BrazeRepository(private val context: Context) {

    /**
     * Sets the [comscore] and [appsFlyer] ids on the Braze user (the one named [braze], when not
     * blank) and returns Braze's id for this device.
     */
    suspend fun getBrazeId(braze: String, comscore: String, appsFlyer: String): String {
        val instance = Braze.getInstance(context)
        if (braze.isNotBlank()) instance.changeUser(braze)
        instance.currentUser?.apply {
            setCustomUserAttribute("comscore_id", comscore)
            setCustomUserAttribute("appsflyer_id", appsFlyer)
        }
        return instance.deviceId
    }
}
