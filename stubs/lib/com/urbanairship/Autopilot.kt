// Stand-in for Airship's Autopilot and config options: the registry doesn't serve Airship. Take-off
// builds the app's Autopilot (named in the manifest's com.urbanairship.autopilot meta-data), reads its
// config and calls onAirshipReady with the stand-in UAirship. Called members only.
package com.urbanairship

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager

abstract class Autopilot {
    abstract fun createAirshipConfigOptions(context: Application): AirshipConfigOptions

    abstract fun onAirshipReady(airship: UAirship)

    companion object {
        @JvmStatic
        fun automaticTakeOff(application: Application) {
            if (UAirship.isFlying()) return
            val info = application.packageManager.getApplicationInfo(application.packageName, PackageManager.GET_META_DATA)
            val name = info.metaData?.getString("com.urbanairship.autopilot") ?: return
            val autopilot = Class.forName(name).getDeclaredConstructor().newInstance() as Autopilot
            UAirship.takeOff(application, autopilot.createAirshipConfigOptions(application))
            autopilot.onAirshipReady(UAirship.shared())
        }
    }
}

class AirshipConfigOptions private constructor(val appKey: String, val appSecret: String, val notificationIcon: Int) {
    class Builder {
        private var developmentKey = ""
        private var developmentSecret = ""
        private var productionKey = ""
        private var productionSecret = ""
        private var inProduction = false
        private var notificationIcon = 0

        fun setDevelopmentAppKey(key: String) = apply { developmentKey = key }
        fun setDevelopmentAppSecret(secret: String) = apply { developmentSecret = secret }
        fun setProductionAppKey(key: String) = apply { productionKey = key }
        fun setProductionAppSecret(secret: String) = apply { productionSecret = secret }
        fun setInProduction(inProduction: Boolean) = apply { this.inProduction = inProduction }
        /**
         * Site, log level, channel capture and URL allow list are dropped; Airship's builder keeps
         * them in the options.
         */
        fun setSite(site: String) = this
        fun setDevelopmentLogLevel(level: Int) = this
        fun setNotificationIcon(icon: Int) = apply { notificationIcon = icon }
        fun setChannelCaptureEnabled(enabled: Boolean) = this
        fun setUrlAllowList(urls: Array<String>) = this

        fun build() = AirshipConfigOptions(
            if (inProduction) productionKey else developmentKey,
            if (inProduction) productionSecret else developmentSecret,
            notificationIcon,
        )
    }

    companion object {
        const val SITE_US = "US"

        @JvmStatic
        fun newBuilder() = Builder()
    }
}

/** Hears of the push notifications that arrive and are opened. */
interface NotificationListener {
    /**
     * Takes the message as a string; Airship's listener is handed a NotificationInfo and has
     * dismiss and action callbacks too.
     */
    fun onNotificationPosted(message: String) = Unit

    fun onNotificationOpened(message: String): Boolean = false
}

