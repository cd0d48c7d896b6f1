/*
 * Input for the watch screen player: optional video info plus a required thumbnail URL.
 */
package com.valroto.fts.mobile.android.ui.viewmodels

import com.valroto.fts.mobile.player.model.VideoInfo

data class WatchScreenPlayerData(
    val videoInfo: VideoInfo?,
    val thumbnailUrl: String
)
