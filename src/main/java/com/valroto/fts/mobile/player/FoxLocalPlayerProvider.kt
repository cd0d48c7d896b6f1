/*
 * Wraps one shared ExoPlayer, an IMA ads loader and a PlayerView, and turns lists of VideoInfo
 * into HLS media items, with an ad tag taken from the saved home station. setUpPlayer must run
 * first: it builds the player, or reuses the one in the companion and detaches its view. Without
 * it, playContent's player calls are skipped. playContent loads a playlist and swaps in one
 * Player.Listener that tracks the current item, seeks and captions and forwards events to
 * OnPlayerUpdateListeners. Mini-player flags live in Compose state, and releasePlayer tears
 * everything down and clears the listeners.
 */
package com.valroto.fts.mobile.player

import android.content.Context
import android.net.Uri
import android.os.Looper
import android.view.ViewGroup

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.MimeTypes
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.Tracks
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.PlayerMessage
import androidx.media3.exoplayer.ima.ImaAdsLoader
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.ui.PlayerView

import com.valroto.fts.mobile.android.ui.viewmodels.PlayerViewModel
import com.valroto.fts.mobile.core.persistence.KetchData
import com.valroto.fts.mobile.core.persistence.YouData
import com.valroto.fts.mobile.core.persistence.you.SavedStation
import com.valroto.fts.mobile.player.model.VideoInfo
import com.valroto.fts.mobile.player.model.VideoType
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

@UnstableApi
class FoxLocalPlayerProvider(
    private val youData: YouData,
    private val ketchData: KetchData,
    private val coroutineScope: CoroutineScope
) : PlayerProvider {

    /**
     * Lives in the companion, so the player outlives any one provider; setUpPlayer reuses it while
     * non-null and releasePlayer sets it back to null.
     */
    companion object {
        var exoPlayer: ExoPlayer? = null
    }

    /**
     * Made together with the player in setUpPlayer. If it is null when the player already exists,
     * setUpPlayer returns a new view without storing it.
     */
    private var playerView: PlayerView? = null
    /**
     * Set to the first playlist item by playContent and updated on media item transitions;
     * playContent compares its url to skip reloading the same playlist.
     */
    val currentVideoInfo: MutableState<VideoInfo?> = mutableStateOf(null)
    private val showMiniPlayerState = mutableStateOf(false)
    val showMiniPlayer: Boolean
        get() = showMiniPlayerState.value
    private val showPlayerScreenState = mutableStateOf(false)
    /**
     * Receives ad, playback and transition events; releasePlayer clears it after sending
     * onPlaybackEnded.
     */
    val onPlayerUpdateListeners: ArrayList<OnPlayerUpdateListener> = arrayListOf()
    private var adsLoader: ImaAdsLoader? = null
    /**
     * True after the player moves to the next item on its own, false after any other kind of
     * transition.
     */
    var isAutoplay: Boolean = false
    /**
     * While true and the mini player is off, releasePlayer returns without releasing anything; a
     * completed release resets it.
     */
    var isProcessingDeeplink: Boolean = false
    private var isMessageSent: Boolean = false
    /**
     * Old position of the last seek, reset to 0 whenever tracks change;
     * getFurthestPlayheadPosition compares against it.
     */
    private var playheadPositionBeforeSeek: Long = 0L
    /**
     * Holds only the most recently scheduled end-of-item message, so releasePlayer can cancel it.
     */
    private var beforePlaylistTransitionMessage: PlayerMessage? = null

    /**
     * The playlist listener attached by the latest playContent call; the previous one is removed
     * first, so only one is attached at a time.
     */
    private var playerListener: Player.Listener? = null
    private val playbackStateListeners = mutableListOf<(Boolean) -> Unit>()
    private val playbackStateListener = object : Player.Listener {
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            // Iterates a copy, so a callback may add or remove listeners during dispatch without a
            // ConcurrentModificationException.
            playbackStateListeners.toList().forEach { it(isPlaying) }
        }
    }

    /**
     * Stays empty until the home station arrives; every setUpPlayer call made while it is still
     * empty starts another collection.
     */
    private var homeStationAdTag = ""
    /**
     * Starts true and is cleared by the first non-live item, so that item plays without a
     * pre-roll; the flag is never set back to true.
     */
    private var skipPreRoll = true
    /**
     * Reset to 10 by each playContent call and set to 0 as soon as an event arrives carrying at
     * least one cue.
     */
    var closeCaptionData: Long = 10L
    override fun setUpPlayer(context: Context, playWhenReady: Boolean): PlayerView {
        if (homeStationAdTag.isEmpty()) {
            coroutineScope.launch {
                youData.subscribeToHomeStation()
                    .map<SavedStation, Response<SavedStation?>> { Response.Success(it) }
                    .collect { response ->
                        when (response) {
                            is Response.Success -> {
                                val homeStation = response.data
                                // The jwt block always runs; only a null station skips the ad tag
                                // update.
                                ketchData.jwtToken.let { jwt ->
                                    homeStation?.let { station ->
                                        homeStationAdTag = station.getAdTag(jwt, Constants.DATA_FEED_ID_VALUE_MOBILE)
                                    }
                                }
                            }
                            is Response.Error -> {}
                            is Response.Loading -> {}
                        }
                    }
            }
        }
        // The view is made before the media source factory because the factory dereferences
        // playerView for its ad view provider; the player is bound to the ads loader only after it
        // exists.
        return if (exoPlayer == null) {
            playerView = PlayerView(context)
            adsLoader = createAdsLoader(context)
            val mediaSourceFactory = createMediaSourceFactory(context)
            exoPlayer = createExoPlayer(context, mediaSourceFactory, playWhenReady)
            adsLoader?.setPlayer(exoPlayer)
            exoPlayer?.addListener(playbackStateListener)
            playerView?.player = exoPlayer
            playerView!!
        } else {
            // Android rejects adding a view that already has a parent, so the reused view is
            // detached before it is returned for a new host.
            if (playerView?.parent != null) {
                (playerView?.parent as? ViewGroup)?.removeView(playerView)
            }
            playerView ?: PlayerView(context).apply {
                player = exoPlayer
            }
        }
    }

    /**
     * IMA events control the player: controls are hidden and playback is forced while ads run,
     * then restored when all ads complete.
     */
    private fun createAdsLoader(context: Context): ImaAdsLoader {
        val adEventListener = AdEvent.AdEventListener { event: AdEvent ->
            when (event.type) {
                AdEvent.AdEventType.STARTED -> {
                    if (isPlayingAd()) {
                        playerView?.useController = false
                        exoPlayer?.play()
                        onPlayerUpdateListeners.forEach {
                            it.onAdBreakStarted()
                        }
                    }
                }
                // A loaded ad that is not yet playing is started, so an ad break does not stall
                // waiting for playWhenReady.
                AdEvent.AdEventType.LOADED -> {
                    if (isPlayingAd() && !isPlaying()) {
                        exoPlayer?.play()
                    }
                }
                // Controls come back and content resumes; listeners get the current item only if
                // one is set.
                AdEvent.AdEventType.ALL_ADS_COMPLETED -> {
                    playerView?.useController = true
                    exoPlayer?.play()
                    currentVideoInfo.value?.let { currentVideoInfoData ->
                        onPlayerUpdateListeners.forEach {
                            it.onAdBreakEnded(currentVideoInfoData)
                        }
                    }
                }
                else -> {}
            }
        }
        // Only resume and pause act on the player; the other callbacks are left empty.
        val videoAdPlayerCallback = object : VideoAdPlayer.VideoAdPlayerCallback {
            override fun onVolumeChanged(adMediaInfo: AdMediaInfo, percentage: Int) {}
            override fun onResume(adMediaInfo: AdMediaInfo) {
                exoPlayer?.play()
            }
            override fun onPlay(adMediaInfo: AdMediaInfo) {}
            // Pauses only during an ad, so an ad pause never halts content playback.
            override fun onPause(adMediaInfo: AdMediaInfo) {
                if (isPlayingAd()) {
                    exoPlayer?.pause()
                }
            }
            override fun onLoaded(adMediaInfo: AdMediaInfo) {}
            override fun onError(adMediaInfo: AdMediaInfo) {}
            override fun onEnded(adMediaInfo: AdMediaInfo) {}
            override fun onContentComplete() {}
            override fun onBuffering(adMediaInfo: AdMediaInfo) {}
            override fun onAdProgress(
                adMediaInfo: AdMediaInfo,
                videoProgressUpdate: VideoProgressUpdate
            ) {}
        }

        return ImaAdsLoader.Builder(context)
            .setAdEventListener(adEventListener)
            .setVideoAdPlayerCallback(videoAdPlayerCallback)
            .build()
    }

    private fun createMediaSourceFactory(context: Context): MediaSource.Factory {
        return DefaultMediaSourceFactory(context).apply {
            // The lambda reads the adsLoader field when a media source is created, not when the
            // factory is built.
            setAdsLoaderProvider {
                adsLoader
            }
            setAdViewProvider(playerView!!)
        }
    }

    private fun createExoPlayer(context: Context, mediaSourceFactory: MediaSource.Factory, playWhenReady: Boolean): ExoPlayer {
        return ExoPlayer.Builder(context)
            .setMediaSourceFactory(mediaSourceFactory)
            .build().apply {
                this.playWhenReady = playWhenReady
                videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
                repeatMode = Player.REPEAT_MODE_OFF
            }
    }

    /**
     * Volume and caption settings apply on every call, but the playlist is rebuilt only when its
     * first url differs from the current item's url, e.g. resuming the same video just changes
     * mute and captions.
     */
    override fun playContent(playlist: List<VideoInfo>, startPositionMs: Long, closedCaptions: Boolean, isMuted: Boolean) {
        closeCaptionData = 10L
        exoPlayer?.volume = if(isMuted) 0f else 1f
        exoPlayer?.trackSelectionParameters
            ?.buildUpon()
            ?.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, !closedCaptions)
            ?.build()
            ?.let { exoPlayer?.trackSelectionParameters = it }
        if (playlist.isNotEmpty() && playlist.first().url != currentVideoInfo.value?.url) {
            // Uses the ad tag as it stands at this call; a tag that arrives later only affects the
            // next playlist load.
            val addAdUri = Uri.parse(homeStationAdTag)
            val adConfiguration = MediaItem.AdsConfiguration.Builder(addAdUri).build()
            val mediaItems = playlist.map { mediaItem ->
                val mediaUri = mediaItem.url?.let { Uri.parse(it) }
                val mediaMetadata = MediaMetadata.Builder().apply {
                    setTitle(mediaItem.title)
                    setSubtitle(mediaItem.description)
                    setArtworkUri(Uri.parse(mediaItem.thumbnailUrl))
                }.build()
                // Example with skipPreRoll true and the playlist [VOD A, VOD B, LIVE C]: A gets no
                // ads and clears the flag, B gets the ad configuration, and C gets none because
                // live items never carry ads.
                val adsConfiguration = when {
                    skipPreRoll || mediaItem.type == VideoType.LIVE -> {
                        if (mediaItem.type != VideoType.LIVE) {
                            skipPreRoll = false // the first vod will not have ads
                        }
                        null
                    }
                    else -> adConfiguration
                }
                // Every item gets an empty media id and the HLS mime type, whatever its url points
                // to.
                MediaItem.Builder()
                    .setMediaId("")
                    .setUri(mediaUri)
                    .setMimeType(MimeTypes.APPLICATION_M3U8)
                    .setAdsConfiguration(adsConfiguration)
                    .setMediaMetadata(mediaMetadata)
                    .build()
            }

            adsLoader?.release()
            adsLoader?.setPlayer(exoPlayer)
            playerListener?.let {
                exoPlayer?.removeListener(it)
            }
            playerListener = object : Player.Listener {
                // Each track change clears the seek mark. When captions are requested, the first
                // track of each text group is forced. setOverrideForType replaces the earlier
                // override of the same type, so the last text group wins.
                override fun onTracksChanged(tracks: Tracks) {
                    super.onTracksChanged(tracks)
                    playheadPositionBeforeSeek = 0L
                    isMessageSent = false
                    tracks.groups.forEach { trackGroup ->
                        if (trackGroup.mediaTrackGroup.type == C.TRACK_TYPE_TEXT) {
                            if (closedCaptions) {
                                exoPlayer?.trackSelectionParameters
                                    ?.buildUpon()
                                    ?.setOverrideForType(
                                        TrackSelectionOverride(trackGroup.mediaTrackGroup, 0)
                                    )
                                    ?.build()
                                    ?.let { exoPlayer?.trackSelectionParameters = it }
                            }
                        }
                    }
                }

                override fun onEvents(player: Player, events: Player.Events) {
                    super.onEvents(player, events)
                    // Any cue in the current group sets closeCaptionData to 0; an empty cue list
                    // leaves it unchanged.
                    if (events.contains(Player.EVENT_CUES)) {
                        val cueGroup = player.currentCues
                        cueGroup.cues.forEach { cue ->
                            closeCaptionData = 0L
                        }
                    }
                }

                override fun onIsPlayingChanged(isPlaying: Boolean) {
                    if (isPlaying && !isPlayingAd()) {
                        onPlayerUpdateListeners.forEach {
                            currentVideoInfo.value?.let { info ->
                                it.onPlaybackStarted(info)
                            }
                        }
                    } else {
                        // Counts as a pause only when the user stopped playback on a ready player,
                        // so buffering, ads and the ended state do not report a pause.
                        if (exoPlayer?.playWhenReady == false && exoPlayer?.playbackState == Player.STATE_READY) {
                            onPlayerUpdateListeners.forEach {
                                currentVideoInfo.value?.let { currentVideoInfoData ->
                                    it.onPlaybackPaused(currentVideoInfoData)
                                }
                            }
                        }
                    }
                }

                override fun onPlaybackStateChanged(playbackState: Int) {
                    if (playbackState == Player.STATE_ENDED) {
                        // player has finished playback
                        onPlayerUpdateListeners.forEach {
                            it.onPlaybackEnded()
                        }
                    }
                }

                // Each transition schedules a new message at the end of the new item, delivered on
                // the main looper.
                override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                    // Schedule a message that fires when playback reaches the end of the current item.
                    beforePlaylistTransitionMessage = exoPlayer?.let { player ->
                        player.createMessage(PlaylistTransitionTarget()).setPosition(C.TIME_END_OF_SOURCE).setLooper(Looper.getMainLooper()).send()
                    }

                    // Maps the player's item back to its VideoInfo by position. This relies on
                    // mediaItems and playlist sharing order, and with equal MediaItems indexOf
                    // picks the first.
                    if (mediaItems.contains(mediaItem)) {
                        val index = mediaItems.indexOf(mediaItem)
                        val newCurrentVideo = playlist[index]
                        if (currentVideoInfo.value != newCurrentVideo) {
                            currentVideoInfo.value = newCurrentVideo
                        }
                    }
                    when (reason) {
                        // Only automatic advances report onPlaylistTransition, and only for
                        // non-live items.
                        Player.MEDIA_ITEM_TRANSITION_REASON_AUTO -> {
                            isAutoplay = true
                            currentVideoInfo.value?.let { currentVideoInfoData->
                                if (currentVideoInfoData.type != VideoType.LIVE) {
                                    currentVideoInfoData.let { model ->
                                        onPlayerUpdateListeners.forEach {
                                            it.onPlaylistTransition(model)
                                        }
                                    }
                                }
                            }
                            isMessageSent = false
                        }
                        else -> {
                            isAutoplay = false
                        }
                    }
                }

                override fun onPositionDiscontinuity(
                    oldPosition: Player.PositionInfo,
                    newPosition: Player.PositionInfo,
                    reason: Int
                ) {
                    when (reason) {
                        // Only seeks record the position, which lets a backward seek be remembered
                        // as the furthest point reached.
                        Player.DISCONTINUITY_REASON_SEEK -> {
                            playheadPositionBeforeSeek = oldPosition.positionMs
                        }
                    }
                }
            }
            playerListener?.let {
                exoPlayer?.addListener(it)
            }

            // A playing player is stopped before the items are replaced; playback starts at item 0
            // at startPositionMs and begins once prepared if playWhenReady is set.
            exoPlayer?.apply {
                if (isPlaying) {
                    stop()
                }
                setMediaItems(mediaItems, 0, startPositionMs)
                prepare()
            }
            // Set right away, so listeners see the new item before the player reports its first
            // transition.
            currentVideoInfo.value = playlist.firstOrNull()
        }
    }

    override fun registerOnPlayerUpdateListener(listener: OnPlayerUpdateListener) {
        onPlayerUpdateListeners.add(listener)
    }

    /**
     * Returns 0 when no player exists.
     */
    override fun getPlayheadPosition(): Long {
        return exoPlayer?.currentPosition ?: 0L
    }

    /**
     * Double division: a zero duration gives NaN or infinity rather than an exception, and an
     * unknown ExoPlayer duration is C.TIME_UNSET, which is negative.
     */
    override fun getCurrentProgress(): Double {
        return getPlayheadPosition().toDouble() / getContentDuration().toDouble()
    }

    /**
     * Listeners hear onPlaybackEnded before the list is cleared. The listener is removed and the
     * ads loader unbound before the player is released.
     */
    override fun releasePlayer() {
        if (isProcessingDeeplink && !showMiniPlayer) {
            return
        }
        onPlayerUpdateListeners.forEach {
            it.onPlaybackEnded()
        }

        playerListener?.let {
            exoPlayer?.removeListener(it)
        }
        adsLoader?.setPlayer(null)
        adsLoader?.release()
        exoPlayer?.release()

        exoPlayer = null
        playerView = null
        currentVideoInfo.value = null
        onPlayerUpdateListeners.clear()
        // Cancelling keeps an end-of-item message from firing after release.
        beforePlaylistTransitionMessage?.cancel()
        beforePlaylistTransitionMessage = null
        isProcessingDeeplink = false
    }

    override fun addPlaybackStateListener(listener: (Boolean) -> Unit) {
        playbackStateListeners += listener
    }

    override fun removePlaybackStateListener(listener: (Boolean) -> Unit) {
        playbackStateListeners -= listener
    }

    override fun isPlayingAd(): Boolean {
        return exoPlayer?.isPlayingAd ?: false
    }

    override fun isPlaying(): Boolean {
        return exoPlayer?.isPlaying ?: false
    }

    override fun removeOnPlayerUpdateListener(listener: PlayerViewModel) {
        onPlayerUpdateListeners.remove(listener)
    }

    override fun pause() {
        exoPlayer?.pause()
    }

    override fun resume() {
        exoPlayer?.play()
    }

    override fun isMiniPlayerOn(): Boolean {
        return showMiniPlayer
    }

    override fun setMiniPlayerOn(isMiniPlayerOn: Boolean) {
        showMiniPlayerState.value = isMiniPlayerOn
    }

    override fun getPlayer(): ExoPlayer? {
        return exoPlayer
    }

    override fun isShowingPlayerScreen(): Boolean {
        return showPlayerScreenState.value
    }

    /**
     * The home widget shows only when neither the mini player nor a deeplink holds the player.
     */
    override fun showHomeScreenVideoWidget(): Boolean {
        return !showMiniPlayer && !isProcessingDeeplink
    }

    override fun getContentDuration(): Long {
        return exoPlayer?.duration ?: 0L
    }

    /**
     * Example: a seek from 90 s back to 20 s followed by playback to 30 s returns 90 s until
     * tracks change, which resets the mark to 0.
     */
    override fun getFurthestPlayheadPosition(): Long {
        val playheadPosition = getPlayheadPosition()
        return if (playheadPosition < playheadPositionBeforeSeek) {
            playheadPositionBeforeSeek
        } else {
            playheadPosition
        }
    }

    /**
     * Delivered on the main looper when playback reaches the end of the current item: listeners
     * hear of the coming transition with the item's position, id and station.
     */
    private inner class PlaylistTransitionTarget : PlayerMessage.Target {
        /**
         * The playhead is read when the message is delivered; a copy of the listener list is
         * iterated, and nothing is sent if no current item is set.
         */
        override fun handleMessage(messageType: Int, message: Any?) {
            currentVideoInfo.value?.let { info ->
                onPlayerUpdateListeners.toList().forEach {
                    it.onBeforePlaylistTransition(getPlayheadPosition(), info.id, info.station)
                }
            }
        }
    }

}
