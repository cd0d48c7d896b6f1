/*
 * Forwards player error callbacks to the app's error reporter. Each of the three error hooks first
 * runs the base listener's handling and then passes the event to reportErrorToAnalytics. That
 * method flattens the stream's type, id and title, the error code, the player-exception flag and
 * the debug logs into a metadata map sent along with the error.
 */
package com.valroto.fts.android.ui.widget.livepreview

import android.os.Parcel
import com.valroto.android.video.player.args.ErrorEvent
import com.valroto.android.video.player.args.ParcelableEventListener
import com.valroto.android.video.player.args.StreamMedia
import errors.ErrorDetails
import reporting.ErrorReporter

class LivePreviewErrorListener : ParcelableEventListener() {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
    }

    override fun onLiveAssetMetadataError(errorEvent: ErrorEvent) {
        super.onLiveAssetMetadataError(errorEvent)
        reportErrorToAnalytics(errorEvent)
    }

    override fun onPlaybackError(errorEvent: ErrorEvent) {
        super.onPlaybackError(errorEvent)
        reportErrorToAnalytics(errorEvent)
    }

    override fun onPlaybackLoadError(errorEvent: ErrorEvent) {
        super.onPlaybackLoadError(errorEvent)
        reportErrorToAnalytics(errorEvent)
    }

    fun reportErrorToAnalytics(event: ErrorEvent) {
        // A null stream media falls to "unknown", while Live and LiveRestart both become "live",
        // so a restarted live stream is reported as live.
        val videoType = when (event.streamMedia?.mediaType) {
            StreamMedia.MediaType.VideoOnDemand -> "vod"
            StreamMedia.MediaType.Live,
            StreamMedia.MediaType.LiveRestart -> "live"

            else -> "unknown"
        }
        // A missing id or title becomes an empty string, so the map always carries every key.
        val videoId = event.streamMedia?.id ?: ""
        val videoTitle = event.streamMedia?.title ?: ""
        val metadata = mapOf(
            "videoType" to videoType,
            "videoId" to videoId,
            "videoTitle" to videoTitle,
            "errorCode" to event.errorCode.toString(),
            "isPlayerException" to event.isPlayerException,
            "debugLogs" to (event.debugLogger?.logs ?: emptyMap<String, String>())
        )
        ErrorReporter.getInstance().report(
            ErrorDetails(event.error, 0),
            null,
            event.error,
            metadata
        )
    }
}
