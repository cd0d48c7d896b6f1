/*
 * Builds the app's root: a Scaffold whose bottom bar switches tabs, over a NavHost wrapped in the
 * player sheet, with the news streak overlay on top. It provides composition locals for opening
 * content, item events and time formatting to every screen below it. The current back stack
 * destination drives the selected tab and the streak's eligibility, page name and page type. One
 * PlayerViewModel is shared: the content handler opens videos through it and the sheet shows them.
 */
package com.valroto.fts.mobile.android.ui.navigation

import androidx.compose.foundation.layout.Box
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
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
import com.valroto.fts.mobile.android.ui.newsstreak.NewsStreakHost
import com.valroto.fts.mobile.android.ui.player.PlayerSheet
import com.valroto.fts.mobile.android.ui.viewmodels.PlayerViewModel
import com.valroto.fts.mobile.android.ui.navigation.destinations.DebugMenu
import com.valroto.fts.mobile.android.ui.navigation.destinations.FeatureFlags
import com.valroto.fts.mobile.android.ui.navigation.destinations.Feed
import com.valroto.fts.mobile.android.ui.navigation.destinations.InterestsSearch
import com.valroto.fts.mobile.android.ui.navigation.destinations.NotificationsPreferences
import com.valroto.fts.mobile.android.ui.screens.InterestsSearchScreen
import com.valroto.fts.mobile.android.ui.screens.NotificationsPreferencesScreen
import org.koin.androidx.compose.koinViewModel
import com.valroto.fts.mobile.android.ui.navigation.destinations.LiveBlogDetail
import com.valroto.fts.mobile.android.ui.navigation.destinations.LiveBlogEntryDetail
import com.valroto.fts.mobile.android.ui.navigation.destinations.Settings
import com.valroto.fts.mobile.android.ui.navigation.destinations.Watch
import com.valroto.fts.mobile.android.ui.screens.you.YouScreen
import com.valroto.fts.mobile.android.ui.navigation.destinations.You
import com.valroto.fts.mobile.android.ui.screens.FeedScreen
import com.valroto.fts.mobile.android.utils.TimeFormatter
import org.koin.compose.koinInject

/**
 * The app's navigation: the Feed, Watch and You tabs under a bottom bar, and the pages they open;
 * the videos they open play on the player's sheet above them.
 */
@Composable
fun FoxNavHost(navController: NavHostController = rememberNavController()) {
    // Null before any entry is on the back stack; every hasRoute check then gives false.
    val destination = navController.currentBackStackEntryAsState().value?.destination
    val context = LocalContext.current
    val playerViewModel: PlayerViewModel = koinViewModel()
    // The content handler is rebuilt only when navController changes, and the formatter only when
    // context changes.
    CompositionLocalProvider(
        LocalOpenContentHandler provides remember(navController) { FoxOpenContentHandler(navController, playerViewModel::openVideo) },
        LocalSelectedItemEventHandler provides koinInject(),
        LocalTimeFormatter provides remember(context) { TimeFormatter(context) },
    ) { Scaffold(
        bottomBar = {
            NavigationBar {
                // This list sets the bar's order: Feed, Watch, You. A tab is selected only when
                // the current destination is that exact route, so pages pushed from a tab, such as
                // Settings, select no tab.
                listOf(
                    Triple(Feed, R.string.nav_feed, Icons.Filled.Home),
                    Triple(Watch, R.string.nav_watch, Icons.Filled.PlayArrow),
                    Triple(You, R.string.nav_you, Icons.Filled.Person),
                ).forEach { (route, label, icon) ->
                    NavigationBarItem(
                        selected = destination?.hasRoute(route::class) == true,
                        onClick = {
                            navController.navigate(route) {
                                // Pops back to the start destination and saves the state of what
                                // was popped, so switching tabs does not grow the back stack.
                                popUpTo(navController.graph.findStartDestination().id) { saveState = true }
                                // Tapping the current tab does not push a second copy of it.
                                launchSingleTop = true
                                // Restores the state saved when that tab was last left, including
                                // its own back stack.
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
        Box(Modifier.padding(padding)) {
        // The sheet wraps the whole NavHost, so it sits above every page.
        PlayerSheet(playerViewModel) {
        // Feed is the start destination, which is where the tab navigation's popUpTo returns.
        NavHost(navController, startDestination = Feed) {
            composable<Feed> { FeedScreen() }
            composable<Watch> { WatchRoute() }
            composable<You> {
                // Settings and InterestsSearch are pushed on top of the You tab's stack.
                YouScreen(onOpenSettings = { navController.navigate(Settings) }, onOpenInterestsSearch = { navController.navigate(InterestsSearch) })
            }
            // Back pops one entry, returning to the page that opened this one.
            composable<InterestsSearch> { InterestsSearchScreen(koinViewModel(), onBack = { navController.popBackStack() }) }
            composable<Settings> {
                SettingsRoute(
                    onBack = { navController.popBackStack() },
                    onOpenDebugMenu = { navController.navigate(DebugMenu) },
                    onOpenNotificationsMenu = { navController.navigate(NotificationsPreferences) },
                )
            }
            composable<NotificationsPreferences> { NotificationsPreferencesScreen(koinViewModel(), onBack = { navController.popBackStack() }) }
            // The detail route receives the controller so it can push entry pages onto this same
            // stack.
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
        }
        // The overlay is drawn after the sheet in the same Box, so it lies on top. Only the Feed
        // destination is eligible, and the page name and type are built from the current
        // destination, which may be null.
        NewsStreakHost(
            isEligibleScreen = destination?.hasRoute(Feed::class) == true,
            pageName = buildPageName(destination),
            pageType = buildPageType(destination),
            onOpenProfile = { navController.navigate(You) },
        )
        }
    } }
}
