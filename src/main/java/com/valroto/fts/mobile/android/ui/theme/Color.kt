/*
 * Defines the app's palette and the FoxColors set, which screens read through LocalFoxColors
 * instead of naming colours directly. A theme can replace any single role with copy, and screens
 * pick up whichever set the composition provides.
 */
package com.valroto.fts.mobile.android.ui.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

val white = Color(0xFFFFFFFF)
val black0 = Color(0xFF000000)
val andreaBlue = Color(0xFF1F6FEB)
val adSeekBarYellow = Color(0xFFFFC400)
val libertyBlue = Color(0xFF0B2A4A)
val slateGray = Color(0xFF6B7785)
/**
 * Private, so these shades reach other files only through FoxColors roles.
 */
private val lightGray = Color(0xFFE6E9ED)
private val paleGray = Color(0xFFF4F5F7)
private val liveRed = Color(0xFFD32F2F)

/**
 * The colours the app's screens read, by what they colour.
 */
data class FoxColors(
    val headlineTextColor: Color = black0,
    val bodyTextColor: Color = Color(0xFF1C1C1E),
    val descriptionTextColor: Color = slateGray,
    val detailTextColor: Color = slateGray,
    val articleSummaryDividerColor: Color = lightGray,
    val coverageEndedColor: Color = slateGray,
    val liveBadgeBackground: Color = liveRed,
    val liveBadgeBackgroundAlt: Color = libertyBlue,
    val liveBlogArticleTimestampColor: Color = liveRed,
    val liveBlogEntryShowMoreColor: Color = andreaBlue,
    val sectionContainerBackground: Color = white,
    val extraSectionContainerBackground: Color = paleGray,
    val preferencesSearchBackground: Color = paleGray,
    val searchBarTextColor: Color = black0,
    val settingsItemNameTextColor: Color = black0,
    val settingsSubItemTextColor: Color = slateGray,
    val settingsToggleCheckedThumbColor: Color = white,
    val settingsToggleCheckedTrackColor: Color = andreaBlue,
    val settingsToggleUncheckedThumbColor: Color = white,
    val settingsToggleUncheckedTrackColor: Color = slateGray,
    val socialCardBackground: Color = white,
    val thumbnailPlaceholderBackground: Color = lightGray,
    val trendingItemDivider: Color = lightGray,
    val watchScreenBackground: Color = libertyBlue,
    val watchScreenContainerBackground: Color = Color(0xFF14365C),
    val watchScreenVideoTitle: Color = white,
)

/**
 * The default FoxColors() applies wherever no provider sets one. Because this is a static local,
 * changing the provided value recomposes everything under the provider, which suits a set that
 * rarely changes.
 */
val LocalFoxColors = staticCompositionLocalOf { FoxColors() }
