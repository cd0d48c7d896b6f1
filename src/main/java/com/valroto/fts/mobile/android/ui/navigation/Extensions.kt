/*
 * Lets the debug menu and feature flag screens read one shared profile event handler through
 * LocalViewEventHandler, and turns the current navigation destination into page name and page type
 * strings. Both route functions wrap their screen in ProvideDebugMenuLocals, so the screen reads
 * that handler rather than whatever an outer provider set.
 */
package com.valroto.fts.mobile.android.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.navigation.NavDestination
import com.valroto.fts.mobile.android.events.ProfileEventHandler
import androidx.navigation.NavDestination.Companion.hasRoute

import com.valroto.fts.mobile.android.ui.common.LocalViewEventHandler
import com.valroto.fts.mobile.android.ui.navigation.destinations.Feed
import com.valroto.fts.mobile.android.ui.navigation.destinations.Watch
import com.valroto.fts.mobile.android.ui.navigation.destinations.You

private val NoOpProfileEventHandler: ProfileEventHandler = `DebugMenuRoutesKt$NoOpProfileEventHandler$1`()

@Composable
internal fun ProvideDebugMenuLocals(content: @Composable () -> Unit) {
    // remember keeps the same top-level instance across recompositions, so the provided value does
    // not change.
    val eventHandler = remember { NoOpProfileEventHandler }
    CompositionLocalProvider(
        LocalViewEventHandler provides eventHandler,
    ) {
        content()
    }
}

@Composable
internal fun DebugMenuRoute(
    onBack: () -> Unit,
    onOpenFeatureFlags: () -> Unit,
) {
    ProvideDebugMenuLocals {
        DebugMenuScreen(
            onNavigateBack = onBack,
            onNavigateToFeatureFlags = onOpenFeatureFlags,
        )
    }
}

@Composable
internal fun FeatureFlagsRoute(onBack: () -> Unit) {
    ProvideDebugMenuLocals {
        FeatureFlagsScreen(onNavigateBack = onBack)
    }
}

internal fun buildPageName(
    currentDestination: NavDestination?,
): String = when {
    // Checks run in order and the first match wins; a null or unmatched destination gives an empty
    // string.
    currentDestination == null -> ""
    currentDestination.hasRoute<Feed>() -> "home"
    currentDestination.hasRoute<Watch>() -> "watch"
    currentDestination.hasRoute<You>() -> "you"
    else -> ""
}

internal fun buildPageType(
    currentDestination: NavDestination?,
): String = when {
    // Unlike buildPageName, every non-null destination other than Feed, such as Watch or You,
    // gives "category landing".
    currentDestination == null -> ""
    currentDestination.hasRoute<Feed>() -> "home"
    else -> "category landing"
}
