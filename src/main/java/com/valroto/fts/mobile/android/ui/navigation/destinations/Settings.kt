package com.valroto.fts.mobile.android.ui.navigation.destinations

import kotlinx.serialization.Serializable

/**
 * The settings page, opened from the You tab.
 */
@Serializable
data object Settings
