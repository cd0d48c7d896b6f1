package com.valroto.fts.mobile.android.ui.player

import com.valroto.fts.mobile.player.model.VideoInfo

/** An item of the player screen's playlist. */
sealed interface PlaylistItemApp {
    /** A video of the playlist, which plays in turn; a tap plays it now. */
    data class LinearPlaylistItem(val videoInfo: VideoInfo) : PlaylistItemApp
}
