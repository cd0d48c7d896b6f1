package com.valroto.fts.mobile.android.notifications

import androidx.work.impl.OperationImpl

/**
 * Sets the user's notification preference to enabled.
 */
suspend fun allowNotifications(
    notificationsHelper: OperationImpl
) {
    // Stores enabled unconditionally, without checking the OS permission state.
    notificationsHelper.setNotificationPreference(true)
}
