// Stand-in for the app's Comscore media analytics (Comscore's SDK is not served by the registry),
// so no ratings service is reached. It keeps the playback events it is given, for a test to read
// back. Called members only.
package com.valroto.fts.mobile.core.analytics.comscore

import com.valroto.fts.mobile.core.persistence.analytics.AnalyticsVideoInfo
import timber.log.Timber

class ComscoreAnalyticsProvider : MediaAnalyticsProvider() {
    val events: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    private fun track(event: String) {
        events += event
        Timber.d("Comscore $event")
    }

    fun setupPlaybackSession(videoInfo: AnalyticsVideoInfo) = track("session ${videoInfo.videoId}")
    fun onPlay() = track("play")
    fun onPause() = track("pause")
    fun onPlaybackEnd(interrupted: Boolean) = track("end")
    fun onBufferStart() = track("buffer start")
    fun onBufferStop() = track("buffer stop")
    fun onSeek() = track("seek")
    fun onAdStart(duration: Long) = track("ad start")
    fun onAdEnd(duration: Long) = track("ad end")
    fun updateStartPosition(position: Long) = Unit
}
