/*
 * Builds the player's tracking data from a playback response. Only the stream properties are
 * filled, through a StreamPropertiesAdapter given the optional client configuration. Collections
 * and video clicks are left null.
 */
package com.valroto.android.video.player.api.adapters

import com.valroto.android.foxkit.metadata.api.responses.PlaybackDataResponse
import com.valroto.android.video.player.api.configuration.ClientConfiguration
import com.valroto.android.video.player.args.ParcelableStreamTrackingData
import com.valroto.android.video.player.args.StreamTrackingData

internal class StreamTrackingDataAdapter() {
    fun getTrackingData(
        playbackDataResponse: PlaybackDataResponse,
        clientConfiguration: ClientConfiguration?,
    ): StreamTrackingData {
        // A new StreamPropertiesAdapter is created on every call, so nothing is kept between
        // calls.
        return ParcelableStreamTrackingData(
            collections = null,
            streamProperties = StreamPropertiesAdapter(clientConfiguration).convertToStreamProperties(
                playbackDataResponse
            ),
            videoClicks = null,
        )
    }
}
