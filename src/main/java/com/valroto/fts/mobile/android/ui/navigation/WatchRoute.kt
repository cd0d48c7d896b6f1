/*
 * Composes the Watch tab: a fixed live video built from string resources, and the layout state
 * collected from WatchViewModel. Its reload, refresh and load-more functions are passed to the
 * screen.
 */
package com.valroto.fts.mobile.android.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.valroto.fts.mobile.android.R
import com.valroto.fts.mobile.android.ui.screens.WatchScreen
import com.valroto.fts.mobile.android.ui.viewmodels.WatchScreenPlayerData
import com.valroto.fts.mobile.android.ui.viewmodels.WatchViewModel
import com.valroto.fts.mobile.player.model.VideoInfo
import com.valroto.fts.mobile.player.model.VideoType
import org.koin.androidx.compose.koinViewModel

/**
 * The Watch tab on the home station's live stream (watch_live_stream_url), with Deniro's watch
 * layout under it.
 */
@Composable
internal fun WatchRoute(viewModel: WatchViewModel = koinViewModel()) {
    // Both strings follow the current configuration.
    val url = stringResource(R.string.watch_live_stream_url)
    val title = stringResource(R.string.live)
    // Keyed on url, so the same player data is kept across recompositions while the url is
    // unchanged. The id is "live" and the type is LIVE.
    val playerData = remember(url) { WatchScreenPlayerData(VideoInfo(id = "live", url = url, title = title, type = VideoType.LIVE, thumbnailUrl = ""), "") }
    // Recomposes whenever the view model's layout state changes.
    val layoutState by viewModel.layoutState.collectAsState()
    WatchScreen(layoutState, playerData, viewModel::reloadContent, viewModel::refresh, viewModel::loadMore)
}
