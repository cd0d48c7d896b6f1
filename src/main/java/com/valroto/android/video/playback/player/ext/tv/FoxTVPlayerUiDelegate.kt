/*
 * Fills the VideoMediaPlayerGlue and the curtain riser view from a StreamMedia item, and runs the
 * preview pass countdown. setUIInformation is the entry point. For a non-null item it first sets
 * the title and subtitle on whichever views are given. It then applies glue-only settings (seek,
 * logo, times and captions), followed by the curtain riser's key art and logo. setPreviewPass
 * keeps a single CountDownTimer that ticks each second until the item's expiration time and then
 * stops the player; cancelPreviewPass stops that timer.
 */
package com.valroto.android.video.playback.player.ext.tv

import android.content.Context
import android.os.CountDownTimer
import android.util.Log
import com.valroto.android.video.player.FoxExoPlayer
import com.valroto.android.video.player.args.StreamMedia
import com.valroto.android.video.player.extensions.StreamMediaUtils
import adapter.PlayerAdapter

internal class FoxTVPlayerUiDelegate {

    /**
     * At most one countdown is held at a time, because setPreviewPass cancels the previous timer
     * before creating a new one.
     */
    private var previewPassCountdownTimer: CountDownTimer? = null

    private fun setBaseViewUIElements(
        glue: VideoMediaPlayerGlue<PlayerAdapter>,
        mediaItem: StreamMedia,
        context: Context,
        showLiveTime: Boolean,
        isClosedCaptioningEnabled: Boolean
    ) {
        Log.d("DEBUG_MPF_ANDROID", "FoxTVPlayerDelegate::setBaseViewUIElements")
        // The checks run in this order, so an item that matches several takes the first branch.
        // All three live kinds disable seeking and show the network logo and start/end times. Only
        // the final case enables seeking and clears the live key listener.
        if (StreamMediaUtils.isLiveDvr(mediaItem)) {
            Log.d("DEBUG_TAG_PHM", "LIVE DVR ENABLED...")
            glue.setSeekEnabled(false)
            mediaItem.networkLogoImageUrl?.let { url ->
                glue.setNetworkLogoImage(context.applicationContext, url)
            }
            glue.setStartAndEndTime(mediaItem.startDate, mediaItem.endDate, showLiveTime)
        } else if (StreamMediaUtils.isLive(mediaItem)) {
            glue.setSeekEnabled(false)
            mediaItem.networkLogoImageUrl?.let { url ->
                glue.setNetworkLogoImage(context.applicationContext, url)
            }
            glue.setStartAndEndTime(mediaItem.startDate, mediaItem.endDate, showLiveTime)
        } else if (StreamMediaUtils.isLiveRestart(mediaItem)) {
            glue.setSeekEnabled(false)
            mediaItem.networkLogoImageUrl?.let { url ->
                glue.setNetworkLogoImage(context.applicationContext, url)
            }
            glue.setStartAndEndTime(mediaItem.startDate, mediaItem.endDate, showLiveTime)
        } else {
            glue.setSeekEnabled(true)
            glue.setLiveOnKeyListener( null )
        }
        // Captioning is applied in every case, after the branch.
        glue.setClosedCaptioning(context, isClosedCaptioningEnabled)
    }

    private fun setCommonUIElements(
        glue: VideoMediaPlayerGlue<PlayerAdapter>? = null,
        curtainRiserView: FoxTVCurtainRiserView? = null,
        mediaItem: StreamMedia
    ) {
        mediaItem.title?.let { title ->
            glue?.setTitle(title)
            curtainRiserView?.setTitle(title)
        }

        // For a non-live item whose season and episode are both set, this gives for example "S2 E5
        // • Pilot". Otherwise the raw subtitle is used, and a null subtitle leaves both views
        // unchanged.
        val subTitle = mediaItem.subTitle?.let { subTitle ->
            if (!StreamMediaUtils.isLive(mediaItem) && mediaItem.episodeNumber != null && mediaItem.seasonNumber != null) {
                // A season or episode that holds the literal text "null" is treated as absent, and
                // the raw subtitle is used.
                if (mediaItem.episodeNumber != "null" && mediaItem.seasonNumber != "null") {
                    "S${mediaItem.seasonNumber} E${mediaItem.episodeNumber} \u2022 $subTitle"
                } else
                    subTitle
            } else
                subTitle
        }

        subTitle?.let { displaySubTitle ->
                    glue?.setSubTitle(displaySubTitle)
                    curtainRiserView?.setSubTitle(displaySubTitle)
                }
    }

    private fun setCurtainRiserViewUI(
        curtainRiserView: FoxTVCurtainRiserView,
        mediaItem: StreamMedia,
        context: Context
    ) {
        // Key art is set only when a URL exists, but the network logo call always runs, even when
        // the URL is null.
        mediaItem.keyArtImageUrl?.let { keyUrl ->
            curtainRiserView.initKeyArtImage(keyUrl, true)
        }
        curtainRiserView.setShutterNetworkLogo(context.applicationContext, mediaItem.networkLogoImageUrl)
    }

    fun setPreviewPass(
        isPreviewPassEnabled: Boolean,
        mediaItem: StreamMedia?,
        currentPosition: Long,
        mediaPlayerGlue: VideoMediaPlayerGlue<PlayerAdapter>?,
        exoPlayer: FoxExoPlayer?,
        dispatchPreviewPassTick: (Long, Long) -> Unit,
        dispatchPreviewPassExpired: (Long) -> Unit,
    ) {
        if (isPreviewPassEnabled) {
            Log.d("DEBUG_MPF_ANDROID", "Preview Pass is ENABLED")
            // Preview pass enabled, kick off preview pass timer
            mediaItem?.trackingData?.properties?.previewPassExpirationTime?.let { expirationTime ->
                if (expirationTime > 0) {
                    // The earlier timer is cancelled even if no new timer is started, for example
                    // when the expiration time has already passed.
                    previewPassCountdownTimer?.cancel()

                    (expirationTime - System.currentTimeMillis()).let { countdownDuration ->
                        if (countdownDuration > 0) {
                            // expirationTime is compared with System.currentTimeMillis, so the
                            // duration is the milliseconds left. An expiration 90000 ms from now
                            // gives about 90 one-second ticks; an expiration at or before now
                            // starts no timer.
                            previewPassCountdownTimer = object : CountDownTimer(
                                countdownDuration,
                                1000
                            ) {
                                override fun onFinish() {
                                    // With no player, onFinish does nothing, and the expiry is not
                                    // dispatched either.
                                    exoPlayer?.let {
                                        it.stop()
                                        it.clearMediaItems()
                                        cancel()
                                        // currentPosition is the value captured when
                                        // setPreviewPass was called, not the player's position at
                                        // the moment of expiry.
                                        dispatchPreviewPassExpired(currentPosition)
                                    }
                                }

                                override fun onTick(millisUntilFinished: Long) {
                                    dispatchPreviewPassTick(currentPosition, millisUntilFinished)
                                    // Each tick passes the milliseconds left to the preview pass
                                    // view, but only when the presenter and the view both exist.
                                    mediaPlayerGlue?.transportRowPresenter?.previewPassView?.setExpirationTime(
                                        millisUntilFinished
                                    )
                                }
                            }.apply { start() }
                        }
                    }
                }
            }
        } else {
            Log.d("DEBUG_MPF_ANDROID", "Preview Pass is DISABLED")
        }
    }

    /** Stops the preview pass countdown, so it no longer touches a player that is gone. */
    fun cancelPreviewPass() {
        previewPassCountdownTimer?.cancel()
    }

    fun setUIInformation(
        glue: VideoMediaPlayerGlue<PlayerAdapter>? = null,
        curtainRiserView: FoxTVCurtainRiserView? = null,
        context: Context,
        mediaItem: StreamMedia?,
        showLiveTime: Boolean,
        isClosedCaptioningEnabled: Boolean
    ) {
        // A null item leaves every view untouched; otherwise the shared title and subtitle are set
        // first, then the settings specific to each view.
        mediaItem?.let { media ->
            setCommonUIElements(glue, curtainRiserView, media)
            glue?.let { tvGlue ->
                setBaseViewUIElements(tvGlue, media, context, showLiveTime, isClosedCaptioningEnabled)
            }
            curtainRiserView?.let { curtainView ->
                setCurtainRiserViewUI(curtainView, media, context)
            }
        }
    }
}
