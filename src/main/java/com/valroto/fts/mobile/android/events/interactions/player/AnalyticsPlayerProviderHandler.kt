/*
 * Wraps a local player provider, passing player calls through to it while reporting playback to
 * two analytics sinks: an Adobe event handler and a media handler cast to
 * ComscoreAnalyticsProvider. playContent compares the first video's internalId with the session
 * stored in analyticsData to decide whether a new analytics session starts; if so, it launches a
 * coroutine loop that ticks about once a second. Each tick counts play seconds and emits play,
 * pause, ad and completion events. A Player.Listener on the ExoPlayer reports buffering, seeks,
 * errors and play/pause. The loop, the listener, the lifecycle methods and the playlist callbacks
 * all share the mutable fields, such as playTime, wasInAd, isBuffering and livestreamStartTime.
 */
package com.valroto.fts.mobile.android.events.interactions.player

import android.content.Context
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.valroto.fts.mobile.android.ui.viewmodels.PlayerViewModel
import com.valroto.fts.mobile.core.analytics.adobe.AdobeAnalyticsEventHandler
import com.valroto.fts.mobile.core.analytics.comscore.ComscoreAnalyticsProvider
import com.valroto.fts.mobile.core.analytics.comscore.MediaAnalyticsProvider
import com.valroto.fts.mobile.core.persistence.AnalyticsData
import com.valroto.fts.mobile.core.persistence.analytics.AnalyticsVideoInfo
import com.valroto.fts.mobile.player.FoxLocalPlayerProvider
import com.valroto.fts.mobile.player.OnPlayerUpdateListener
import com.valroto.fts.mobile.player.PlayerProvider
import com.valroto.fts.mobile.player.model.VideoInfo
import com.valroto.fts.mobile.player.model.VideoType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as PlayerProvider by delegating to foxPlayerProvider, and as an OnPlayerUpdateListener that
 * setUpPlayer registers on that same provider, so it receives playlist transition callbacks.
 */
class AnalyticsPlayerProviderHandler(
    private val foxPlayerProvider: FoxLocalPlayerProvider,
    private val analyticsEventHandler: AdobeAnalyticsEventHandler,
    private val mediaAnalyticsHandler: MediaAnalyticsProvider,
    private val analyticsData: AnalyticsData,
    private val coroutineScope: CoroutineScope,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val videoInteractionListener: OnPlayerUpdateListener,
) : PlayerProvider, OnPlayerUpdateListener {

    /**
     * Videos after the first in the last playContent list, or null for a one-item list;
     * toAnalyticsVideoInfo compares its head to flag isUpNext.
     */
    private var nextVideoSession: List<VideoInfo>? = null
    /**
     * First video of the last playContent call; its type selects the VOD or LIVE paths, and
     * releasePlayer matches its internalId before ending the session.
     */
    private var lastVideoSession: VideoInfo? = null
    /**
     * Duration from the analytics info, compared against the playhead in whole seconds; 0 turns
     * the completion test off.
     */
    private var videoLength = 0.0
    /**
     * Seconds of play counted by the loop; for VOD it is overwritten from the playhead.
     * stopPlayHeadUpdate(true) resets it to 0.
     */
    private var playTime = 0L
    /**
     * Running tick loop, or null when none; resume starts a loop only while this is null.
     */
    private var job: Job? = null
    /**
     * Caption state from the previous tick; null before the first tick, so the first tick never
     * reports a caption change.
     */
    private var lastCloseCaptionValue: Boolean? = null
    /**
     * Set by the listener during buffering; the loop skips play and pause events while it is true.
     */
    private var isBuffering = false
    /**
     * Set by onBeforePlaylistTransition so the next playContent only resumes Comscore instead of
     * ending and recreating its session.
     */
    private var isPlaylistTransitionInProgress = false
    /**
     * Ad state seen on the previous tick; ad start and complete are sent only on a change against
     * it.
     */
    private var wasInAd = false
    /**
     * When true, the next playContent for the same video clears it and skips one updateState call.
     */
    private var wasFullScreen = false
    /**
     * Live baseline in ms; 0 means unset, and every Comscore session end or setup resets it.
     */
    private var livestreamStartTime: Long = 0L
    /**
     * Reused for getPeriod lookups, which fill the passed Period in place.
     */
    private val period: Timeline.Period = Timeline.Period()

    /**
     * Added in playContent and removed in releasePlayer, both on the main dispatcher.
     */
    private val playerListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            // Flags buffering so that the next non-buffering state sends buffer complete once.
            if (playbackState == Player.STATE_BUFFERING) {
                isBuffering = true
                analyticsEventHandler.trackVideoBuffering()
                // Update Comscore for buffer start
                (mediaAnalyticsHandler as ComscoreAnalyticsProvider).onBufferStart()
            } else {
                // READY, ENDED or IDLE end buffering only when it was flagged, so repeated READY
                // states do not repeat buffer complete.
                if (isBuffering) {
                    isBuffering = false
                    analyticsEventHandler.trackVideoBufferComplete()
                    // Update Comscore for buffer stop
                    (mediaAnalyticsHandler as ComscoreAnalyticsProvider).onBufferStop()

                    // After a stall, Comscore gets a fresh position; for live,
                    // sendUpdatedPlayheadPosition ignores the argument.
                    sendUpdatedPlayheadPosition(foxPlayerProvider.getPlayheadPosition())
                }
            }
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            if (isPlaying) {
                (mediaAnalyticsHandler as ComscoreAnalyticsProvider).onPlay()
            } else {
                // Check if playback is paused
                val exoPlayer = getPlayer()
                // isPlaying is also false while buffering or ended; only a ready player with
                // playWhenReady off counts as paused. A missing player gives false.
                val isActuallyPaused = exoPlayer?.let {
                    !it.playWhenReady && it.playbackState == Player.STATE_READY
                } ?: false

                if (isActuallyPaused) {
                    (mediaAnalyticsHandler as ComscoreAnalyticsProvider).onPause()
                }
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            // Update Comscore that playback was interrupted
            (mediaAnalyticsHandler as ComscoreAnalyticsProvider).onPlaybackEnd(true)
            // Clears the live baseline so the next live session sets a new one.
            livestreamStartTime = 0
        }

        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int
        ) {
            // Only seeks are reported; the seeking and seek-completed events go out together
            // because the discontinuity arrives after the seek.
            if (reason == Player.DISCONTINUITY_REASON_SEEK) {
                analyticsEventHandler.trackVideoSeeking()
                analyticsEventHandler.trackVideoSeekCompleted()
                // Update Comscore for seek
                (mediaAnalyticsHandler as ComscoreAnalyticsProvider).onSeek()

                sendUpdatedPlayheadPosition(newPosition.positionMs)
                // Lets a seek near the end trigger completion and, for VOD, resyncs playTime.
                checkIfVideoPlaybackWasCompleted()
            }
        }
    }

    /**
     * Waits 1 s, then loops: the caption and counter work runs on coroutineDispatcher and the
     * player reads run on Main. A null player cancels the withContext scope, and the resulting
     * cancellation ends the loop.
     */
    private fun startPlayHeadUpdate(): Job {
        return coroutineScope.launch(coroutineDispatcher) {
            // Playing ticks since the last updatePlayHead call.
            var logCount = 0
            // Null until the first tick sets it, so the first tick sends neither play nor pause;
            // playContent has already sent play.
            var isPause: Boolean? = null
            delay(1000)
            while (true) {
                val closeCaptionData = foxPlayerProvider.closeCaptionData
                // The counter reads as captions on while below 5 and rises by one each tick up to
                // 10. For example, 3 gives on and becomes 4; from 5 it reads off and stops at 10.
                val isCloseCaption = closeCaptionData < 5

                if (closeCaptionData < 10) {
                    foxPlayerProvider.closeCaptionData = closeCaptionData + 1
                }

                // CLOSE_CAPTION goes out only when the state flips between two ticks.
                if (lastCloseCaptionValue == false && isCloseCaption) {
                    updateState("CLOSE_CAPTION")
                } else if (lastCloseCaptionValue == true && !isCloseCaption) {
                    updateState("CLOSE_CAPTION")
                }

                lastCloseCaptionValue = isCloseCaption

                // Player state is read on Main, the thread the ExoPlayer is used on.
                withContext(Dispatchers.Main) {
                    when (getPlayer()) {
                        null -> cancel()
                        else -> {
                            getPlayer()?.let {
                                when (it.isPlaying) {
                                    true -> {
                                        // Play is sent only when resuming after a paused tick and
                                        // not buffering.
                                        if (isPause == true && !isBuffering) {
                                            analyticsEventHandler.trackVideoPlay()
                                        }
                                        playTime++
                                        logCount++

                                        checkIfVideoPlaybackWasCompleted()

                                        // Every 10 playing ticks, about 10 s, the Adobe playhead
                                        // gets playTime.
                                        if (logCount >= 10) {
                                            analyticsEventHandler.updatePlayHead(playTime.toDouble())
                                            logCount = 0
                                        }
                                        isPause = false

                                        // Comscore and Adobe ad tracking for preroll
                                        val isInAd = foxPlayerProvider.isPlayingAd()
                                        // Ad start or ad complete goes out only when the ad
                                        // state changes.
                                        if (isInAd && !wasInAd) {
                                            // Taken while the ad plays, so the provider's current
                                            // duration is that of the ad.
                                            val adDuration =
                                                foxPlayerProvider
                                                    .getContentDuration()
                                            (mediaAnalyticsHandler as ComscoreAnalyticsProvider)
                                                .onAdStart(adDuration)
                                            analyticsEventHandler.trackAdStart()
                                        } else if (!isInAd && wasInAd) {
                                            (mediaAnalyticsHandler as ComscoreAnalyticsProvider)
                                                .onAdEnd(0L)
                                            analyticsEventHandler.trackAdComplete()
                                        }
                                        wasInAd = isInAd
                                    }

                                    false -> {
                                        // Pause is sent once per pause; isPause blocks repeats,
                                        // and logCount restarts so the next playhead update waits
                                        // 10 more playing ticks.
                                        if (isPause == false && !isBuffering) {
                                            analyticsEventHandler.trackVideoPause(playTime.toDouble())
                                            isPause = true
                                            logCount = 0
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Each tick is 1 s plus the work time, so playTime can lag real time.
                delay(1000)
            }
        }
    }

    override fun setUpPlayer(
        context: Context,
        isMiniPlayer: Boolean
    ): PlayerView {
        // Registers this handler and the outside listener on the provider before the view is
        // built.
        foxPlayerProvider.registerOnPlayerUpdateListener(this)
        foxPlayerProvider.registerOnPlayerUpdateListener(videoInteractionListener)
        return foxPlayerProvider.setUpPlayer(context, isMiniPlayer)
    }

    override fun playContent(
        videoList: List<VideoInfo>,
        startingPosition: Long,
        isAutoPlay: Boolean,
        isFullScreen: Boolean
    ) {
        // Only the first video drives analytics; an empty list still reaches the provider.
        val videoInfo = videoList.firstOrNull()
        if (videoInfo != null) {
            // Converted before the coroutine replaces nextVideoSession, so isUpNext is tested
            // against the previous list; the call also clears the provider's autoplay flag.
            val analyticsVideoInfo = videoInfo.toAnalyticsVideoInfo(isFullScreen)
            coroutineScope.launch(coroutineDispatcher) {
                val storedVideoInfo = analyticsData.getAnalyticsVideoSession()

                // A matching internalId continues the session and only updates the screen state;
                // otherwise the old session ends with the current playTime and a new one starts.
                if (storedVideoInfo != null && storedVideoInfo.internalId == videoInfo.internalId) {
                    if (wasFullScreen) {
                        wasFullScreen = false
                    } else {
                        analyticsEventHandler.updateState(videoInfo.playScreen)
                    }
                } else {
                    if (storedVideoInfo != null) {
                        // Cleared so that the new session's first tick is not read as a caption
                        // change.
                        lastCloseCaptionValue = null
                        analyticsEventHandler.sendVideoSessionEnd(playTime.toDouble())
                    }

                    analyticsEventHandler.sendVideoSessionStart(
                        analyticsVideoInfo,
                        videoInfo.playScreen
                    )
                    analyticsEventHandler.trackVideoPlay()

                    // Zeroes playTime and the ad state before the new loop starts.
                    stopPlayHeadUpdate(true)

                    videoLength = analyticsVideoInfo.videoDuration

                    job = startPlayHeadUpdate()
                }

                lastVideoSession = videoInfo
                // For example, [A, B, C] leaves [B, C]; [A] leaves null.
                nextVideoSession = if (videoList.count() > 1) {
                    videoList.drop(1)
                } else {
                    null
                }

                // Stored for resume, pause, release and the next playContent comparison.
                analyticsData.storeAnalyticsVideoSession(analyticsVideoInfo)
            }

            // Runs at once, not in the coroutine. After a transition, onPlaylistTransition has
            // already set up the session, so only play is sent.
            if (isPlaylistTransitionInProgress) {
                (mediaAnalyticsHandler as ComscoreAnalyticsProvider).onPlay()
                isPlaylistTransitionInProgress = false
            } else {
                val currentVideo = foxPlayerProvider.currentVideoInfo.value
                // Read before foxPlayerProvider.playContent, so currentVideoInfo still holds the
                // previous video; this test uses id while the Adobe test uses internalId.
                if (videoInfo.id != currentVideo?.id) {
                    (mediaAnalyticsHandler as ComscoreAnalyticsProvider).onPlaybackEnd(true)
                    (mediaAnalyticsHandler as ComscoreAnalyticsProvider).setupPlaybackSession(analyticsVideoInfo)
                    livestreamStartTime = 0
                }
            }
        }
        foxPlayerProvider.playContent(videoList, startingPosition, isAutoPlay, isFullScreen)
        coroutineScope.launch(Dispatchers.Main) {
            // Attached on Main after the provider starts the content.
            getPlayer()?.addListener(playerListener)
        }
    }

    override fun getPlayer(): ExoPlayer? {
        // Read from the provider's static exoPlayer; null while no player exists.
        return FoxLocalPlayerProvider.exoPlayer
    }

    override fun showHomeScreenVideoWidget(): Boolean {
        return foxPlayerProvider.showHomeScreenVideoWidget()
    }

    override fun getPlayheadPosition(): Long {
        return foxPlayerProvider.getPlayheadPosition()
    }

    override fun getContentDuration(): Long {
        return foxPlayerProvider.getContentDuration()
    }

    override fun getFurthestPlayheadPosition(): Long {
        return foxPlayerProvider.getFurthestPlayheadPosition()
    }

    override fun isPlaying(): Boolean {
        return foxPlayerProvider.isPlaying()
    }

    override fun isPlayingAd(): Boolean {
        return foxPlayerProvider.isPlayingAd()
    }

    override fun getCurrentProgress(): Double {
        return foxPlayerProvider.getCurrentProgress()
    }

    override fun isShowingPlayerScreen(): Boolean {
        return foxPlayerProvider.isShowingPlayerScreen()
    }

    override fun isMiniPlayerOn(): Boolean {
        return foxPlayerProvider.showMiniPlayer
    }

    override fun setMiniPlayerOn(isMiniPlayerOn: Boolean) {
        foxPlayerProvider.setMiniPlayerOn(isMiniPlayerOn)
    }

    override fun resume() {
        var shouldStartUpdate = false

        // The job is checked here, before the coroutine, so the choice reflects the state at the
        // time of the call.
        if (job == null) {
            shouldStartUpdate = true
        }

        if (getPlayer() != null) {
            coroutineScope.launch(coroutineDispatcher) {
                val savedVideo = analyticsData.getAnalyticsVideoSession()

                if (savedVideo != null) {
                    analyticsEventHandler.trackVideoPlay()

                    if (shouldStartUpdate) {
                        // Keeps playTime so that the resumed loop continues the same count.
                        stopPlayHeadUpdate(false)
                        videoLength = savedVideo.videoDuration

                        job = startPlayHeadUpdate()
                    }
                }
            }
        } else {
            getPlayer()?.addListener(playerListener)
        }
        foxPlayerProvider.resume()
    }

    override fun pause() {
        // Captured before the loop stops, so the pause event carries the time at the call.
        val time = playTime.toDouble()

        if (getPlayer() != null) {
            stopPlayHeadUpdate(false)

            coroutineScope.launch(coroutineDispatcher) {
                val savedVideo = analyticsData.getAnalyticsVideoSession()

                if (savedVideo != null) {
                    analyticsEventHandler.trackVideoPause(time)
                }
            }
        } else {
            getPlayer()?.removeListener(playerListener)
        }
        foxPlayerProvider.pause()
    }

    override fun releasePlayer() {
        // Captured before stopPlayHeadUpdate(true) zeroes playTime.
        val playTimeAtRelease = playTime.toDouble()

        coroutineScope.launch(Dispatchers.Main) {
            getPlayer()?.removeListener(playerListener)
        }

        if (getPlayer() != null) {
            stopPlayHeadUpdate(true)

            // A new scope with its own Job, so cancelling coroutineScope does not cancel the
            // session end; launch still runs on coroutineDispatcher.
            val scope = CoroutineScope(Job() + Dispatchers.IO)

            scope.launch(coroutineDispatcher) {
                val savedVideo = analyticsData.getAnalyticsVideoSession()

                if (savedVideo != null) {
                    // Ends and clears the stored session only if it is the one this handler last
                    // played.
                    if (lastVideoSession?.internalId == savedVideo.internalId) {
                        analyticsEventHandler.sendVideoSessionEnd(playTimeAtRelease)
                        analyticsData.storeAnalyticsVideoSession(null)
                    }
                }

                // Cleared after the comparison above, inside the same coroutine.
                lastVideoSession = null
                nextVideoSession = null
            }

            (mediaAnalyticsHandler as ComscoreAnalyticsProvider).onPlaybackEnd(true)
            livestreamStartTime = 0
        }
        // The provider is released at once; the listener removal and the session end run later.
        foxPlayerProvider.releasePlayer()
    }

    override fun registerOnPlayerUpdateListener(onPlayerUpdateListener: OnPlayerUpdateListener) {
        foxPlayerProvider.registerOnPlayerUpdateListener(onPlayerUpdateListener)
    }

    /**
     * The parameter type is PlayerViewModel, and it is passed straight through.
     */
    override fun removeOnPlayerUpdateListener(onPlayerUpdateListener: PlayerViewModel) {
        foxPlayerProvider.removeOnPlayerUpdateListener(onPlayerUpdateListener)
    }

    override fun addPlaybackStateListener(listener: (Boolean) -> Unit) {
        foxPlayerProvider.addPlaybackStateListener(listener)
    }

    override fun removePlaybackStateListener(listener: (Boolean) -> Unit) {
        foxPlayerProvider.removePlaybackStateListener(listener)
    }

    /**
     * Stops the loop when one is running. playTime and the ad state are cleared when asked, even
     * with no loop.
     */
    private fun stopPlayHeadUpdate(clearPlayTime: Boolean) {
        if (clearPlayTime) {
            playTime = 0L
            wasInAd = false
        }
        // Setting job to null lets resume start a new loop.
        job?.let {
            it.cancel()
            job = null
        }
    }

    /**
     * Builds the analytics record and resets the provider's isAutoplay to false, so that flag
     * applies to one conversion only.
     */
    private fun VideoInfo.toAnalyticsVideoInfo(isFullScreen: Boolean): AnalyticsVideoInfo {
        val isAutoPlayFromBackend = this.isAutoPlay

        // A backend true wins; otherwise only a provider flag of exactly true counts.
        val isAutoPlay = if (isAutoPlayFromBackend) {
            isAutoPlayFromBackend
        } else {
            foxPlayerProvider.isAutoplay == true
        }
        foxPlayerProvider.isAutoplay = false
        val isLiveStream = this.type == VideoType.LIVE
        val videoTitle = this.titleOverride ?: this.title

        // A missing airDate gives 0.
        val videoReleaseDate = this.airDate?.time ?: 0L

        // If the previous list was [A, B, C] and B is converted, B matches the head of
        // nextVideoSession, so isUpNext is true.
        val isUpNext = if (!nextVideoSession.isNullOrEmpty() &&
            this.internalId == nextVideoSession?.get(0)?.internalId
        ) {
            true
        } else {
            false
        }

        // Missing optional fields become empty strings.
        val recommendationType = this.recommendationType ?: ""
        val componentTitle = this.componentTitle ?: ""
        val itemIndex = this.selectedItemPosition ?: ""
        val componentIndex = this.componentPosition ?: ""
        val componentType = this.selectedComponentType ?: ""
        val itemType = this.selectedItemType ?: ""
        val itemCount = this.selectedComponentItemCount ?: ""
        val pageRegion = this.selectedComponentPageRegion ?: ""
        val isCollection = this.type == VideoType.SHOW
        val playlistTags = this.tags ?: ""
        val collectionCarouselIndex = this.selectedComponentOption ?: ""

        return AnalyticsVideoInfo(
            this.internalId,
            this.id,
            isLiveStream,
            videoTitle,
            this.duration,
            videoReleaseDate,
            isUpNext,
            isAutoPlay,
            isFullScreen,
            recommendationType,
            this.station,
            componentTitle,
            itemIndex,
            componentIndex,
            componentType,
            itemType,
            itemCount,
            pageRegion,
            this.eventName,
            this.vodTitle,
            this.createdFromShelf,
            this.description,
            this.startTime,
            airDate = this.airDate,
            importDate = this.importDate,
            isCollection = isCollection,
            playlistTags = playlistTags,
            collectionCarouselIndex = collectionCarouselIndex
        )
    }

    private fun checkIfVideoPlaybackWasCompleted() {
        // Integer division comes first, so 59_999 ms gives 59 s.
        val playBackTimeDouble = (foxPlayerProvider.getPlayheadPosition() / 1000).toDouble()

        // Fires within 2 s of the end: with videoLength 60, a playhead of 58 s or more sends the
        // final playhead and complete.
        if (videoLength > 0 && playBackTimeDouble >= videoLength - 2) {
            analyticsEventHandler.updatePlayHead(videoLength)
            analyticsEventHandler.trackVideoComplete()
        }

        // For VOD, playTime follows the playhead in seconds, so seeks move it.
        if (lastVideoSession?.type == VideoType.VOD && playBackTimeDouble != playTime.toDouble()) {
            playTime = playBackTimeDouble.toLong()
        }
    }

    /**
     * Live content reports an offset from the first seen window start; other types send the given
     * position.
     */
    private fun sendUpdatedPlayheadPosition(position: Long) {
        if (lastVideoSession?.type == VideoType.LIVE) {
            getPlayer()?.let { exoPlayer ->
                val playheadPosition = foxPlayerProvider.getPlayheadPosition()
                val timeline = exoPlayer.currentTimeline
                if (!timeline.isEmpty()) {
                    val windowPositionInMs = Util.usToMs(
                        timeline.getPeriod(
                            exoPlayer.currentPeriodIndex,
                            period,
                            false
                        ).positionInWindowUs
                    )
                    // For example, a playhead of 5000 and a window position of -100000 give
                    // 105000.
                    val absoluteStartTimeMs = playheadPosition - windowPositionInMs

                    // The first call stores the baseline and sends 0. A later 108000 sends 3000; a
                    // later 104000 moves the baseline down by 1000 and sends 0.
                    if (livestreamStartTime == 0L) {
                        livestreamStartTime = absoluteStartTimeMs
                        (mediaAnalyticsHandler as ComscoreAnalyticsProvider).updateStartPosition(0)
                    } else {
                        val relativeTimeMs = absoluteStartTimeMs - livestreamStartTime
                        if (relativeTimeMs <= 0L) {
                            livestreamStartTime += relativeTimeMs
                            (mediaAnalyticsHandler as ComscoreAnalyticsProvider).updateStartPosition(0)
                        } else {
                            (mediaAnalyticsHandler as ComscoreAnalyticsProvider).updateStartPosition(relativeTimeMs)
                        }
                    }
                }
            }
        } else {
            (mediaAnalyticsHandler as ComscoreAnalyticsProvider).updateStartPosition(position)
        }
    }

    private fun updateState(playScreen: String) {
        // State updates go out only while a player exists.
        if (getPlayer() != null) {
            analyticsEventHandler.updateState(playScreen)
        }
    }

    override fun onPlaybackStarted(videoInfo: VideoInfo) {}

    override fun onPlaybackPaused(videoInfo: VideoInfo) {}

    override fun onAdBreakStarted() {}

    override fun onAdBreakEnded(videoInfo: VideoInfo) {}

    override fun onPlaylistTransition(videoInfo: VideoInfo) {
        // Sets up a new Comscore session as not full screen; the conversion also consumes the
        // autoplay flag.
        val analyticsVideoInfo = videoInfo.toAnalyticsVideoInfo(false)

        (mediaAnalyticsHandler as ComscoreAnalyticsProvider).setupPlaybackSession(analyticsVideoInfo)
        livestreamStartTime = 0
    }

    override fun onBeforePlaylistTransition(
        position: Long,
        videoId: String,
        station: String?,
    ) {
        // Consumed and cleared by the next playContent call.
        isPlaylistTransitionInProgress = true

        (mediaAnalyticsHandler as ComscoreAnalyticsProvider).onPlaybackEnd(true)
        livestreamStartTime = 0
    }

    override fun onPlaybackEnded() {
        (mediaAnalyticsHandler as ComscoreAnalyticsProvider).onPlaybackEnd(true)
        // Clears the live baseline with the session end, as the other end paths do.
        livestreamStartTime = 0
    }
}
