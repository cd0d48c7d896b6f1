/*
 * Reports whether push notifications are effectively on. getOsNotificationsEnabled combines the
 * system's app-level notification switch with, on Android 13 and above, the POST_NOTIFICATIONS
 * runtime permission. getEffectivePushEnabled requires that OS result first and only then reads
 * the app's own setting from SettingsData.
 */
package com.valroto.fts.mobile.core.notifications

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.valroto.fts.mobile.core.persistence.SettingsData

class PushAnalyticsStateProviderImpl(private val context: Context, private val settingsData: SettingsData) {

    fun getOsNotificationsEnabled(): Boolean {
        var osNotificationEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled()

        val hasNotificationPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            // Below Android 13 this permission does not exist, so it counts as granted.
            true
        }

        // On Android 13+ notifications also require the POST_NOTIFICATIONS permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            osNotificationEnabled = hasNotificationPermission && osNotificationEnabled
        }

        return osNotificationEnabled
    }

    suspend fun getEffectivePushEnabled(): Boolean {
        // This short-circuits, so the suspending settings read is skipped whenever the OS blocks
        // notifications.
        if (!getOsNotificationsEnabled()) {
            return false
        }

        return settingsData.getNotificationsEnabled()
    }
}
