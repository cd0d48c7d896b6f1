/*
 * Keeps the user's push notification choice in two places, the stored settings and the push
 * service, and reads whether the notification prompt was shown before. Both calls go through the
 * injected providers and suspend.
 */
package com.valroto.fts.mobile.android.notifications

import com.valroto.fts.mobile.core.notifications.AirshipPushManagerProvider
import com.valroto.fts.mobile.core.persistence.SettingsDataProvider

/**
 * The user's push notification choice: stored in the settings and handed to the push service.
 */
class NotificationsHelper(
    private val settingsData: SettingsDataProvider,
    private val pushManagerProvider: AirshipPushManagerProvider,
) {
    /**
     * Settings are written before the push service is told, so if the settings write throws, the
     * push service keeps its old state.
     */
    suspend fun setNotificationPreference(enabled: Boolean) {
        settingsData.setNotificationsEnabled(enabled)
        pushManagerProvider.setNotificationsEnabled(enabled)
    }

    /** True once the OS prompt has been shown; the first call records that it is being shown. */
    suspend fun hasPromptBeenShownBefore(): Boolean = settingsData.takeNotificationPromptShown()
}
