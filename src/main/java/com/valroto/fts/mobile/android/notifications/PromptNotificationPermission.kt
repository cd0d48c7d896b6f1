package com.valroto.fts.mobile.android.notifications

import android.Manifest
import androidx.activity.compose.ManagedActivityResultLauncher


/**
 * Returns without prompting when the prompt was shown before, so the OS dialog is launched at most
 * once per the helper's record.
 */
suspend fun promptNotificationPermission(
    notificationsHelper: NotificationsHelper,
    launcher: ManagedActivityResultLauncher<String?, Boolean>
) {
    if (notificationsHelper.hasPromptBeenShownBefore()) {
        return
    }
    // Show the OS notification permission prompt only if it has not been shown before.
    launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
}
