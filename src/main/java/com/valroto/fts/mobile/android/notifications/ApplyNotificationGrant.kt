package com.valroto.fts.mobile.android.notifications



/**
 * Sets the notification preference according to whether
 * the OS permission was granted/denied.
 * @param granted determines state of set preference
 */
suspend fun applyNotificationGrant(
    notificationsHelper: NotificationsHelper,
    granted: Boolean
) {
    // Based on granted, save the notification preference
    notificationsHelper.setNotificationPreference(granted)
}
