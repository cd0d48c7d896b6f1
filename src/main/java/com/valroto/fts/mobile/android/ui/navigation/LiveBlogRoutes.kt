/*
 * Provides routes for a live blog and for a single entry. Each route gets a Koin view model and
 * keeps comments auth handling on while it is composed. It passes the post's comment count to its
 * screen as short text. The detail route also pushes entry pages onto the nav controller.
 */
package com.valroto.fts.mobile.android.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.hedgehog.commentssdk.ui.components.rememberCommentsCount
import com.hedgehog.commentssdk.utils.humanReadableShort
import com.valroto.fts.mobile.android.ui.screens.liveblog.LiveBlogDetailScreen
import com.valroto.fts.mobile.android.ui.screens.liveblog.LiveBlogEntryDetailScreen
import com.valroto.fts.mobile.android.ui.viewmodels.LiveBlogDetailViewModel
import com.valroto.fts.mobile.android.ui.viewmodels.LiveBlogEntryDetailViewModel
import com.valroto.fts.mobile.android.utils.openUrl
import org.koin.androidx.compose.koinViewModel

/**
 * The live blog's page. While it is on screen it handles the comments' sign-in requests.
 */
@Composable
internal fun LiveBlogDetailRoute(backStackEntry: NavBackStackEntry, navController: NavController) {
    val viewModel: LiveBlogDetailViewModel = koinViewModel()
    val context = LocalContext.current
    // Ties this view model's auth handling to the time this destination is in composition.
    CommentsAuthHostEffects(viewModel, backStackEntry)
    // The web view and custom tab callbacks both open the url through the same openUrl.
    LiveBlogDetailScreen(
        model = viewModel,
        openWebView = context::openUrl,
        openCustomTab = context::openUrl,
        openEntry = { navController.navigate(it) },
        commentCountText = rememberCommentCountText(viewModel.postId.value),
    )
}

/**
 * Shows a single entry's page. Unlike the detail route, it cannot navigate further and always
 * shows the comment button.
 */
@Composable
internal fun LiveBlogEntryDetailRoute(backStackEntry: NavBackStackEntry) {
    val viewModel: LiveBlogEntryDetailViewModel = koinViewModel()
    val context = LocalContext.current
    CommentsAuthHostEffects(viewModel, backStackEntry)
    LiveBlogEntryDetailScreen(
        viewModel = viewModel,
        openWebView = context::openUrl,
        openCustomTab = context::openUrl,
        commentCountText = rememberCommentCountText(viewModel.postId.value),
        showCommentButton = true,
    )
}

/** The comments count of the live blog post [postId], as its comments button shows it. */
@Composable
private fun rememberCommentCountText(postId: String) =
    rememberUpdatedState(postId.takeIf(String::isNotBlank)?.let { humanReadableShort(rememberCommentsCount(it)) }.orEmpty())

/**
 * Turns auth handling on when entering composition and off when leaving, then runs the nav effects
 * with a custom tab opener that uses only the url.
 */
@Composable
private fun CommentsAuthHostEffects(authHost: CommentsAuthHost, backStackEntry: NavBackStackEntry) {
    val context = LocalContext.current
    // Keyed on authHost, so a new host first turns the old one off, then turns itself on.
    DisposableEffect(authHost) {
        authHost.setCommentsAuthHandlingActive(true)
        onDispose { authHost.setCommentsAuthHandlingActive(false) }
    }
    CommentsAuthNavEffects(authHost, backStackEntry, onOpenCustomTab = { url, _ -> context.openUrl(url) })
}
