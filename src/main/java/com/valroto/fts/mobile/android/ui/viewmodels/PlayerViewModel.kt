package com.valroto.fts.mobile.android.ui.viewmodels

import androidx.lifecycle.ViewModel
import com.valroto.fts.mobile.player.OnPlayerUpdateListener
import com.valroto.fts.mobile.player.PlayerProvider
import com.valroto.fts.mobile.player.model.VideoInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * What the player screens show of the player: the video now playing and whether it plays.
 */
class PlayerViewModel(private val playerProvider: PlayerProvider) : ViewModel(), OnPlayerUpdateListener {
    private val _currentVideo = MutableStateFlow<VideoInfo?>(null)
    val currentVideo = _currentVideo.asStateFlow()
    private val _isPlaying = MutableStateFlow(false)
    val isPlaying = _isPlaying.asStateFlow()

    init {
        playerProvider.registerOnPlayerUpdateListener(this)
    }

    override fun onPlaybackStarted(videoInfo: VideoInfo) {
        _currentVideo.value = videoInfo
        _isPlaying.value = true
    }

    override fun onPlaybackPaused(videoInfo: VideoInfo) {
        _isPlaying.value = false
    }

    override fun onPlaybackEnded() {
        _isPlaying.value = false
    }

    override fun onAdBreakStarted() = Unit

    override fun onAdBreakEnded(videoInfo: VideoInfo) = Unit

    override fun onPlaylistTransition(videoInfo: VideoInfo) {
        _currentVideo.value = videoInfo
    }

    override fun onBeforePlaylistTransition(totalDuration: Long, videoId: String, previousPlaybackSessionId: String?) = Unit

    override fun onCleared() {
        playerProvider.removeOnPlayerUpdateListener(this)
    }
}
