/*
 * Defines serializable route objects for the three tabs and the debug pages; the NavHost matches
 * destinations by their class.
 */
package com.valroto.fts.mobile.android.ui.navigation.destinations

import kotlinx.serialization.Serializable

/**
 * The bottom bar's tabs.
 */
@Serializable
data object Feed

@Serializable
data object Watch

@Serializable
data object You

/**
 * The debug menu and its feature-flag page.
 */
@Serializable
data object DebugMenu

@Serializable
data object FeatureFlags
