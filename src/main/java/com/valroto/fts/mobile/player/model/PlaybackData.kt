/*
 * Pairs a video playlist with a millisecond playback position; both default to empty.
 */
package com.valroto.fts.mobile.player.model

data class PlaybackData(
    val playlist: List<VideoInfo> = listOf(),
    val playbackPositionMs: Long = 0L
)
