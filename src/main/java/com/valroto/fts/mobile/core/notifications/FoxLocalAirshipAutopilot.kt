/*
 * Configures and starts Airship push and the message center for the app. Autopilot first calls
 * createAirshipConfigOptions, which builds the config from string resources. Once the SDK is ready
 * it calls onAirshipReady, which installs a push listener, marks unread inbox messages as read,
 * and forwards message-center show requests to weakly held listeners. The companion object records
 * whether such a request has happened and holds the listener list.
 */
package com.valroto.fts.mobile.core.notifications

import android.app.Application
import android.util.Log

import com.valroto.fts.mobile.core.R
import com.urbanairship.AirshipConfigOptions
import com.urbanairship.Autopilot
import com.urbanairship.UAirship
import com.urbanairship.messagecenter.MessageCenter

import java.lang.ref.WeakReference

class FoxLocalAirshipAutopilot : Autopilot() {

    companion object {
        var messageCenterTriggered = false
        val listeners = mutableListOf<WeakReference<MessageCenterListener>>()
    }

    /**
     * Because setInProduction is true, the production key and secret are the ones in use; the
     * development pair and the verbose log level apply only in development mode.
     */
    override fun createAirshipConfigOptions(context: Application): AirshipConfigOptions {
        // Take a moment to customize some of the defaults
        return AirshipConfigOptions.newBuilder()
            // Development app credentials
            .setDevelopmentAppKey(context.getString(R.string.AIRSHIP_DEBUG_KEY))
            .setDevelopmentAppSecret(context.getString(R.string.AIRSHIP_DEBUG_SECRET))
            // Production app credentials
            .setProductionAppKey(context.getString(R.string.AIRSHIP_PROD_KEY))
            .setProductionAppSecret(context.getString(R.string.AIRSHIP_PROD_SECRET))
            .setInProduction(true)
            // Site
            .setSite(AirshipConfigOptions.SITE_US)
            .setDevelopmentLogLevel(Log.VERBOSE)
            // Notification Icon
            .setNotificationIcon(R.drawable.ic_notification)
            .setChannelCaptureEnabled(true)
            .setUrlAllowList(arrayOf("*"))
            .build()
    }

    override fun onAirshipReady(airship: UAirship) {
        val context = UAirship.getApplicationContext()

        airship.pushManager.notificationListener = FoxPushListener(context)

        // Mark all unread messages as read
        MessageCenter.shared().inbox.fetchMessages(null)
        val messages = MessageCenter.shared().inbox.messages
        if (messages.isNotEmpty()) {
            // Only the IDs of unread messages are passed, so if every message is already read the
            // set is empty.
            MessageCenter.shared().inbox.markMessagesRead(messages.filter { !it.isRead }.map { it.messageId }.toSet())
        }

        // Forward message center requests to the registered listeners
        MessageCenter.shared().setOnShowMessageCenterListener(
            MessageCenter.OnShowMessageCenterListener { messageId ->
                messageCenterTriggered = true
                // A cleared weak reference returns null and is skipped, but its entry stays in the
                // list.
                listeners.forEach { ref ->
                    ref.get()?.onShowMessageCenterMessage(messageId)
                }

                // Returning true tells Airship that this listener has handled the request.
                true
            }
        )
    }
}
