package com.valroto.fts.mobile.android.ui.navigation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.valroto.fts.mobile.android.R
import com.valroto.fts.mobile.android.events.FoxOpenContentHandler
import com.valroto.fts.mobile.android.ui.common.LocalOpenContentHandler
import com.valroto.fts.mobile.android.ui.common.LocalSelectedItemEventHandler
import com.valroto.fts.mobile.android.ui.common.LocalTimeFormatter
import com.valroto.fts.mobile.android.ui.navigation.destinations.DebugMenu
import com.valroto.fts.mobile.android.ui.navigation.destinations.FeatureFlags
import com.valroto.fts.mobile.android.ui.navigation.destinations.Feed
import com.valroto.fts.mobile.android.ui.navigation.destinations.LiveBlogDetail
import com.valroto.fts.mobile.android.ui.navigation.destinations.LiveBlogEntryDetail
import com.valroto.fts.mobile.android.ui.navigation.destinations.Watch
import com.valroto.fts.mobile.android.ui.navigation.destinations.You
import com.valroto.fts.mobile.android.ui.screens.FeedScreen
import com.valroto.fts.mobile.android.ui.theme.LocalFoxTypography
import com.valroto.fts.mobile.android.utils.TimeFormatter
import org.koin.compose.koinInject

/**
 * The app's navigation: the Feed, Watch and You tabs under a bottom bar, and the pages they open.
 */
@Composable
fun FoxNavHost(navController: NavHostController = rememberNavController()) {
    val destination = navController.currentBackStackEntryAsState().value?.destination
    val context = LocalContext.current
    CompositionLocalProvider(
        LocalOpenContentHandler provides remember(navController) { FoxOpenContentHandler(navController) },
        LocalSelectedItemEventHandler provides koinInject(),
        LocalTimeFormatter provides remember(context) { TimeFormatter(context) },
    ) { Scaffold(
        bottomBar = {
            NavigationBar {
                listOf(
                    Triple(Feed, R.string.nav_feed, Icons.Filled.Home),
                    Triple(Watch, R.string.nav_watch, Icons.Filled.PlayArrow),
                    Triple(You, R.string.nav_you, Icons.Filled.Person),
                ).forEach { (route, label, icon) ->
                    NavigationBarItem(
                        selected = destination?.hasRoute(route::class) == true,
                        onClick = {
                            navController.navigate(route) {
                                popUpTo(navController.graph.findStartDestination().id) { saveState = true }
                                launchSingleTop = true
                                restoreState = true
                            }
                        },
                        icon = { Icon(icon, contentDescription = null) },
                        label = { Text(stringResource(label)) },
                    )
                }
            }
        },
    ) { padding ->
        NavHost(navController, startDestination = Feed, modifier = Modifier.padding(padding)) {
            composable<Feed> { FeedScreen() }
            composable<Watch> { DestinationPlaceholder(stringResource(R.string.nav_watch)) }
            composable<You> { DestinationPlaceholder(stringResource(R.string.nav_you)) }
            composable<LiveBlogDetail> { LiveBlogDetailRoute(it, navController) }
            composable<LiveBlogEntryDetail> { LiveBlogEntryDetailRoute(it) }
            composable<DebugMenu> {
                DebugMenuRoute(
                    onBack = { navController.popBackStack() },
                    onOpenFeatureFlags = { navController.navigate(FeatureFlags) },
                )
            }
            composable<FeatureFlags> { FeatureFlagsRoute(onBack = { navController.popBackStack() }) }
        }
    } }
}

/**
 * A destination whose screen is not in the app yet: it shows the destination's name.
 */
@Composable
internal fun DestinationPlaceholder(name: String, content: @Composable () -> Unit = {}) {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(name, style = LocalFoxTypography.current.header1)
            content()
        }
    }
}

@Composable
internal fun DebugMenuScreen(onNavigateBack: () -> Unit, onNavigateToFeatureFlags: () -> Unit) {
    DestinationPlaceholder(stringResource(R.string.debug_menu)) {
        TextButton(onClick = onNavigateToFeatureFlags) { Text(stringResource(R.string.feature_flags)) }
    }
}

@Composable
internal fun FeatureFlagsScreen(onNavigateBack: () -> Unit) {
    DestinationPlaceholder(stringResource(R.string.feature_flags))
}
