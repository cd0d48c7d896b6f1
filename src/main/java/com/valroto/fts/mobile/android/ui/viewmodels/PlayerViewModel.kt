/*
 * Keeps the player state the UI reads in four state flows. On creation the model registers as the
 * player provider's listener and copies playback callbacks into the current video and the playing
 * flag. openVideo sets the opened video and fetches its player layout into layoutState. onCleared
 * removes the listener again.
 */
package com.valroto.fts.mobile.android.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valroto.fts.mobile.android.data.ApiState
import com.valroto.fts.mobile.network.deniro.DeniroApiRepository
import com.valroto.fts.mobile.player.OnPlayerUpdateListener
import com.valroto.fts.mobile.player.PlayerProvider
import com.valroto.fts.mobile.player.model.VideoInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * What the player screens show of the player: the video now playing and whether it plays; and the
 * video opened on the player screen with its layout (the Deniro player layout: its playlist).
 */
class PlayerViewModel(
    private val playerProvider: PlayerProvider,
    private val deniroApiRepository: DeniroApiRepository,
) : ViewModel(), OnPlayerUpdateListener {
    private val _currentVideo = MutableStateFlow<VideoInfo?>(null)
    val currentVideo = _currentVideo.asStateFlow()
    private val _isPlaying = MutableStateFlow(false)
    val isPlaying = _isPlaying.asStateFlow()
    private val _openedVideo = MutableStateFlow<VideoInfo?>(null)
    val openedVideo = _openedVideo.asStateFlow()
    /**
     * Starts as Loading before any video is opened. It changes only when reloadContent runs.
     */
    private val _layoutState = MutableStateFlow<ApiState>(ApiState.Loading())
    val layoutState = _layoutState.asStateFlow()

    init {
        playerProvider.registerOnPlayerUpdateListener(this)
    }

    /** Opens [videoInfo] on the player screen, which plays it, and loads its layout. */
    fun openVideo(videoInfo: VideoInfo) {
        // Sets a property on the caller's own object before that object is published.
        videoInfo.playScreen = "player"
        _openedVideo.value = videoInfo
        reloadContent()
    }

    fun reloadContent() {
        // With no opened video there is nothing to load, so layoutState keeps its last value.
        val video = _openedVideo.value ?: return
        // Loading is set before the coroutine starts, so the spinner shows at once, including on a
        // retry after an error.
        _layoutState.value = ApiState.Loading()
        viewModelScope.launch {
            // An exception from the repository becomes ApiState.Error holding it, and a returned
            // layout becomes ApiState.Success.
            _layoutState.value = runCatching { deniroApiRepository.getPlayerLayout(video) }
                .fold({ ApiState.Success(it) }, { ApiState.Error(it) })
        }
    }

    /** The player screen is dismissed. */
    fun closeVideo() {
        // Only the opened video is cleared. currentVideo and isPlaying keep following the player's
        // callbacks, and layoutState keeps its last value.
        _openedVideo.value = null
    }

    override fun onPlaybackStarted(videoInfo: VideoInfo) {
        // Start sets both flows. Pause and end clear only the flag, so currentVideo still holds
        // the last video.
        _currentVideo.value = videoInfo
        _isPlaying.value = true
    }

    override fun onPlaybackPaused(videoInfo: VideoInfo) {
        _isPlaying.value = false
    }

    override fun onPlaybackEnded() {
        _isPlaying.value = false
    }

    /**
     * Ad breaks and the pre-transition notice change no state here.
     */
    override fun onAdBreakStarted() = Unit

    override fun onAdBreakEnded(videoInfo: VideoInfo) = Unit

    override fun onPlaylistTransition(videoInfo: VideoInfo) {
        // A playlist move replaces the current video and leaves isPlaying unchanged.
        _currentVideo.value = videoInfo
    }

    override fun onBeforePlaylistTransition(position: Long, videoId: String, station: String?) = Unit

    override fun onCleared() {
        playerProvider.removeOnPlayerUpdateListener(this)
    }
}
