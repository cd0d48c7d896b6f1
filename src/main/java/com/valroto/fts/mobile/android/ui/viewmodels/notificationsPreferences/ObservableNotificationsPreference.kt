package com.valroto.fts.mobile.android.ui.viewmodels.notificationsPreferences

import androidx.compose.runtime.MutableState

/**
 * A type of notification on the notification preferences page, with its switch's state.
 */
data class ObservableNotificationsPreference(
    val type: String,
    val displayName: String,
    val description: String?,
    val enabled: MutableState<Boolean>,
)
