/*
 * Defines the Message Center callback and a notification listener that launches the app's entry
 * activity.
 */
package com.valroto.fts.mobile.core.notifications

import android.content.Context
import android.content.Intent
import com.urbanairship.NotificationListener

/**
 * Asks Airship's Message Center to show a message; the app's screens that show it register here.
 */
fun interface MessageCenterListener {
    fun onShowMessageCenterMessage(messageId: String?)
}

/**
 * Opens the app when the user opens one of its push notifications.
 */
class FoxPushListener(private val context: Context) : NotificationListener {
    override fun onNotificationOpened(message: String): Boolean {
        // Without a launcher activity this intent is null and nothing starts.
        context.packageManager.getLaunchIntentForPackage(context.packageName)?.let {
            // A non-Activity context needs NEW_TASK to start an activity.
            context.startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        return true
    }
}
