package com.valroto.fts.mobile.android.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.valroto.fts.mobile.android.R
import com.valroto.fts.mobile.android.ui.screens.WatchScreen
import com.valroto.fts.mobile.android.ui.viewmodels.WatchScreenPlayerData
import com.valroto.fts.mobile.player.model.VideoInfo
import com.valroto.fts.mobile.player.model.VideoType

/**
 * The Watch tab on the home station's live stream (watch_live_stream_url).
 */
@Composable
internal fun WatchRoute() {
    val url = stringResource(R.string.watch_live_stream_url)
    val title = stringResource(R.string.live)
    val playerData = remember(url) { WatchScreenPlayerData(VideoInfo(id = "live", url = url, title = title, type = VideoType.LIVE, thumbnailUrl = ""), "") }
    WatchScreen(playerData)
}
