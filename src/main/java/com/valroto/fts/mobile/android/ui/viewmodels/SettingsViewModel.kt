/*
 * Shows whether push notifications are effectively on and changes that setting on request. Every
 * path ends by reading the effective state from the push analytics provider into one flow, so the
 * switch shows what was stored rather than what was tapped. Turning on either enables
 * notifications directly or goes through the OS permission prompt, whose answer arrives separately
 * through onNotificationPermissionResult.
 */
package com.valroto.fts.mobile.android.ui.viewmodels

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valroto.fts.mobile.android.notifications.NotificationsHelper
import com.valroto.fts.mobile.android.notifications.allowNotifications
import com.valroto.fts.mobile.android.notifications.applyNotificationGrant
import com.valroto.fts.mobile.android.notifications.promptNotificationPermission
import com.valroto.fts.mobile.core.notifications.PushAnalyticsStateProviderImpl
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The settings page: whether push notifications are on, from the OS permission and the user's
 * choice, and the switch that changes it.
 */
class SettingsViewModel(
    private val notificationsHelper: NotificationsHelper,
    private val pushAnalyticsStateProvider: PushAnalyticsStateProviderImpl,
) : ViewModel() {
    /**
     * False until the first check or toggle finishes, so the switch starts in the off position.
     */
    private val _notificationsEnabled = MutableStateFlow(false)
    val notificationsEnabled = _notificationsEnabled.asStateFlow()

    fun checkGlobalNotificationSetting(context: Context) {
        // Runs in viewModelScope, so the value arrives asynchronously after this call returns.
        viewModelScope.launch { _notificationsEnabled.value = pushAnalyticsStateProvider.getEffectivePushEnabled() }
    }

    /**
     * Turning notifications on asks the OS first while it doesn't allow them (once: a refused
     * prompt is not shown again); turning them off only stores the choice.
     */
    fun onNotificationsToggled(enabled: Boolean, launcher: ManagedActivityResultLauncher<String?, Boolean>) {
        viewModelScope.launch {
            when {
                !enabled -> notificationsHelper.setNotificationPreference(false)
                // If the OS already permits notifications, they are enabled with no prompt.
                // Otherwise permission is requested through the launcher.
                pushAnalyticsStateProvider.getOsNotificationsEnabled() -> allowNotifications(notificationsHelper)
                else -> promptNotificationPermission(notificationsHelper, launcher)
            }
            // Read back after whichever branch ran. When a prompt was shown, the user's answer is
            // applied later by onNotificationPermissionResult, which reads the state again.
            _notificationsEnabled.value = pushAnalyticsStateProvider.getEffectivePushEnabled()
        }
    }

    fun onNotificationPermissionResult(granted: Boolean) {
        viewModelScope.launch {
            // The grant is applied before the re-read, so the flow shows its effect.
            applyNotificationGrant(notificationsHelper, granted)
            _notificationsEnabled.value = pushAnalyticsStateProvider.getEffectivePushEnabled()
        }
    }
}
