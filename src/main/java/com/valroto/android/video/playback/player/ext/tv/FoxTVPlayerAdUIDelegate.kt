/*
 * Drives the TV ad overlay during an ad break by switching between the ad view and the background
 * view, and counts ad ticks. onAdBreakStart hides the background and shows the ad layout with the
 * ad count and duration. onAdBreakEnd reverses this: it removes the listeners and resets progress,
 * and when a position is pending it seeks the player there. Player actions arrive as lambdas, so
 * the class holds no player reference.
 */
package com.valroto.android.video.playback.player.ext.tv

import android.view.View
import com.valroto.android.video.player.args.StreamBreak

class FoxTVPlayerAdUIDelegate constructor(
    private val foxTVAdView: FoxTVAdView,
    private val backgroundView: View
) {

    /**
     * Counts adTick calls since the last reset and is read through adProgress.
     */
    private var progress = 0

    val adProgress: Int
        get() = progress

    fun getIsLive(): Boolean {
        return foxTVAdView.isLive
    }

    fun setIsLive(isLive: Boolean) {
        foxTVAdView.isLive = isLive
    }

    fun adTick() {
        progress++
    }

    fun onAdBreakEnd(
        pauseListener: FoxTVAdViewUI.OnPlayPauseButtonClickedListener?,
        skipAdListener: FoxTVAdViewUI.OnSkipAdButtonClickedListener?,
        seekPosition: Long,
        getPlayerSeek: (Long) -> Unit,
        setScrubEndPosition: (Long) -> Unit,
        setIsDeviceAdPlayerViewVisible: (Boolean) -> Unit
    ) = with(foxTVAdView) {
        resetAdProgress()
        backgroundView.visibility = View.VISIBLE

        visibility = View.GONE
        setAdCounterTextView("")

        removePauseButtonClickedListener(pauseListener)
        removeSkipAdButtonClickedListener(skipAdListener)

        setIsDeviceAdPlayerViewVisible(false)
        foxTVAdView.clearFocus()

        // Only a positive seekPosition triggers a seek; after the seek, the scrub end position is
        // set back to 0.
        if (seekPosition > 0) {
            getPlayerSeek(seekPosition)
            setScrubEndPosition(0)
        }
    }

    fun onAdBreakStart(
        streamBreak: StreamBreak,
        pauseListener: FoxTVAdViewUI.OnPlayPauseButtonClickedListener?,
        setIsDeviceAdPlayerViewVisible: (Boolean) -> Unit
    ) {
        // A break with no ads leaves both views and the device ad player flag unchanged.
        if(streamBreak.ads.size == 0) { return }

        backgroundView.visibility = View.GONE

        foxTVAdView.apply {
            this.visibility = View.VISIBLE
            // The counter always shows ad 1, for example "Ad 1 of 3" for three ads; nothing here
            // advances it.
            this.setAdCounterTextView("Ad 1 of ${streamBreak.ads.size}")
            // duration is multiplied by 1000 before display, so 30 becomes 30000.
            this.setAdDurationTextView(streamBreak.duration.toLong() * 1000)
            this.addPauseButtonClickedListener(pauseListener)
            this.showAdLayout(true)
        }

        setIsDeviceAdPlayerViewVisible(true)
    }
    fun removePlayPauseButton() {
        foxTVAdView.removePlayPauseButton()
    }

    fun resetAdProgress() {
        progress = 0
    }
}
