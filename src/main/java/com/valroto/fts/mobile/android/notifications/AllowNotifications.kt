package com.valroto.fts.mobile.android.notifications



/**
 * Sets the user's notification preference to enabled.
 */
suspend fun allowNotifications(
    notificationsHelper: NotificationsHelper
) {
    // Stores enabled unconditionally, without checking the OS permission state.
    notificationsHelper.setNotificationPreference(true)
}
