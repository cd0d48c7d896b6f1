/*
 * Composition locals that carry app-wide handlers, settings and per-item context down the UI tree
 * without passing them through every composable. Each default decides what a reader gets when
 * nothing is provided: a new handler object, null, false, a no-op, a Koin lookup or an error.
 * Replacing a static local's value recomposes its whole subtree, so those suit values that rarely
 * change. The two Boolean flags use compositionLocalOf so that only their readers recompose.
 */
package com.valroto.fts.mobile.android.ui.common

import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.staticCompositionLocalOf
import com.valroto.fts.mobile.android.events.FoxOpenContentHandler
import com.valroto.fts.mobile.android.events.FoxSelectedItemEventHandler
import com.valroto.fts.mobile.android.events.PageData
import com.valroto.fts.mobile.android.events.ProfileEventHandler
import com.valroto.fts.mobile.android.utils.TimeFormatter
import com.valroto.fts.mobile.core.analytics.adobe.AdobeAnalyticsEventHandler
import com.valroto.fts.mobile.core.logging.TimberLoggingProvider

/**
 * The handlers and settings that MainActivity hands to every screen.
 */
val LocalAnalyticsEventHandler = staticCompositionLocalOf { AdobeAnalyticsEventHandler() }

val LocalLoggingProvider = staticCompositionLocalOf { TimberLoggingProvider() }

/**
 * The null default means screens must cope with having no view event handler.
 */
val LocalViewEventHandler = staticCompositionLocalOf<ProfileEventHandler?> { null }

val LocalDarkThemeEnabled = compositionLocalOf { false }

val LocalPlayerBottomSheetExpanded = compositionLocalOf { false }

/** The app's player (the app module's [com.valroto.fts.mobile.player.PlayerProvider]). */
val LocalPlayerProvider = staticCompositionLocalOf<com.valroto.fts.mobile.player.PlayerProvider> {
    // With no provider, the default asks Koin's global context for the PlayerProvider, and that
    // call throws if Koin is not started or has no such definition.
    org.koin.core.context.GlobalContext.get().get()
}

/**
 * The app's navigation (FoxNavHost) hands these to the screens under it.
 */
val LocalOpenContentHandler = staticCompositionLocalOf<FoxOpenContentHandler> { error("no FoxOpenContentHandler") }

val LocalSelectedItemEventHandler = staticCompositionLocalOf { FoxSelectedItemEventHandler() }

/**
 * Reading this with no provider throws, as LocalOpenContentHandler does.
 */
val LocalTimeFormatter = staticCompositionLocalOf<TimeFormatter> { error("no TimeFormatter") }

/** Shows the player screen for the video just opened (the player screen itself reloads its content). */
val LocalVideoContentLauncher = staticCompositionLocalOf<() -> Unit> { {} }

val LocalPageData = staticCompositionLocalOf<PageData?> { null }

/**
 * Where an item sits on its page, as "section" and "number", for analytics.
 */
data class ComponentPosition(val section: String, val number: String)

/**
 * The default position has empty section and number strings.
 */
val LocalComponentPosition = staticCompositionLocalOf { ComponentPosition("", "") }
