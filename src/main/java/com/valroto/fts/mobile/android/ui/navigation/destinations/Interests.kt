package com.valroto.fts.mobile.android.ui.navigation.destinations

import kotlinx.serialization.Serializable

/**
 * The interests search, opened from the You tab.
 */
@Serializable
data object InterestsSearch

/**
 * The notification preferences, opened from the settings' Notifications row.
 */
@Serializable
data object NotificationsPreferences
