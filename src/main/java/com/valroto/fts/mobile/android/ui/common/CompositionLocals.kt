package com.valroto.fts.mobile.android.ui.common

import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.staticCompositionLocalOf
import com.valroto.fts.mobile.android.events.ProfileEventHandler
import com.valroto.fts.mobile.core.analytics.adobe.AdobeAnalyticsEventHandler
import com.valroto.fts.mobile.core.logging.TimberLoggingProvider

/**
 * The handlers and settings that MainActivity hands to every screen.
 */
val LocalAnalyticsEventHandler = staticCompositionLocalOf { AdobeAnalyticsEventHandler() }

val LocalLoggingProvider = staticCompositionLocalOf { TimberLoggingProvider() }

val LocalViewEventHandler = staticCompositionLocalOf<ProfileEventHandler?> { null }

val LocalDarkThemeEnabled = compositionLocalOf { false }

val LocalPlayerBottomSheetExpanded = compositionLocalOf { false }

/** The app's player (the app module's [com.valroto.fts.mobile.player.PlayerProvider]). */
val LocalPlayerProvider = staticCompositionLocalOf<com.valroto.fts.mobile.player.PlayerProvider> {
    org.koin.core.context.GlobalContext.get().get()
}
