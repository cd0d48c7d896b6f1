/*
 * Bundles a player provider with video info; unlike the other holders here, neither may be null.
 */
package com.valroto.fts.mobile.android.ui.viewmodels.feed

import com.valroto.fts.mobile.player.PlayerProvider
import com.valroto.fts.mobile.player.model.VideoInfo

data class LiveVideoData(
    val playerProvider: PlayerProvider,
    val videoInfo: VideoInfo
)
