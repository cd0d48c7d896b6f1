package com.valroto.fts.mobile.android.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hasRoute

import com.valroto.fts.mobile.android.ui.common.LocalAnalyticsEventHandler
import com.valroto.fts.mobile.android.ui.common.LocalViewEventHandler
import com.valroto.fts.mobile.android.ui.navigation.destinations.Feed
import com.valroto.fts.mobile.android.ui.navigation.destinations.Watch
import com.valroto.fts.mobile.android.ui.navigation.destinations.You
import com.valroto.fts.mobile.android.ui.viewmodels.CommentsDisplayNameViewModel
import com.valroto.fts.mobile.android.ui.viewmodels.profile.ProfileViewModel

private val NoOpProfileEventHandler: EventHandlerApi = EventHandlerApi()

@Composable
internal fun ProvideDebugMenuLocals(content: @Composable () -> Unit) {
    // The handler is remembered once per composition, so every debug screen below sees the same
    // instance across recompositions.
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

/**
 * Observes the [CommentsAuthHost]'s pending auth request and runs the sign-in flow for it.
 */
@Composable
internal fun CommentsAuthNavEffects(
    authHost: CommentsAuthHost,
    backStackEntry: NavBackStackEntry,
    onOpenCustomTab: (url: String, title: String?) -> Unit,
) {
    val context = LocalContext.current
    val analyticsEventHandler = LocalAnalyticsEventHandler.current
    val profileViewModel = hiltViewModel<ProfileViewModel, ProfileViewModel.Factory>(
        creationCallback = { factory: ProfileViewModel.Factory ->
            factory.create(analyticsEventHandler)
        },
    )
    val commentsDisplayNameViewModel = hiltViewModel<CommentsDisplayNameViewModel>()
    // Keyed on the host and back stack entry, so the composer sheet is dismissed whenever this
    // effect leaves composition or either key changes.
    DisposableEffect(authHost, backStackEntry) {
        onDispose {
            authHost.dismissComposerSheet()
        }
    }
    val pendingAuth by authHost.pendingAuthRequest.collectAsStateWithLifecycle()
    // Keyed on the request, so a new non-null request restarts the flow; the null emitted after
    // clearing relaunches and exits at once.
    LaunchedEffect(pendingAuth) {
        if (pendingAuth == null) return@LaunchedEffect
        analyticsEventHandler?.trackAuthSignInAccepted()
        val activity = context.findActivity()
        if (activity != null) {
            profileViewModel.onSignIn(
                activity = activity,
                onOpenCustomTabFlow = { url, title ->
                    onOpenCustomTab(url, title)
                },
            )
            // Display name is reloaded after sign-in, so comments reflect the signed-in account.
            commentsDisplayNameViewModel.load()
        }
        // Cleared even when no activity is found, so a request never stays pending and never
        // retriggers the flow.
        authHost.clearPendingAuthRequest()
    }
}

internal fun buildPageName(
    currentDestination: NavDestination?,
): String = when {
    currentDestination == null -> ""
    currentDestination.hasRoute<Feed>() -> "home"
    currentDestination.hasRoute<Watch>() -> "watch"
    currentDestination.hasRoute<You>() -> "you"
    else -> ""
}

internal fun buildPageType(
    currentDestination: NavDestination?,
): String = when {
    currentDestination == null -> ""
    currentDestination.hasRoute<Feed>() -> "home"
    else -> "category landing"
}
