package kc

import android.content.Context
import com.valroto.android.video.playback.player.ext.tv.FoxTVPlayerFragment
import com.valroto.android.video.player.DefaultPlayerFragmentParameters
import com.valroto.android.video.player.DefaultPlayerFragmentPlayItemParameters
import com.valroto.android.video.player.PlayerParameters
import com.valroto.android.video.player.api.PlayerApiLoader
import com.valroto.android.video.player.args.ParcelableEventListener
import com.valroto.android.video.player.args.StreamMedia
import com.valroto.fts.android.R
import hc.AnalyticsTracker
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Turns what a screen picked into streams the player knows (through the player API), and builds
 * the player fragments that play them: the watch screen's and the muted live previews.
 */
class PlayerFactory {
    private var stationId: String? = null
    private var analyticsTracker: AnalyticsTracker? = null

    /** The streams to play, and where in them to start. */
    data class Payload(val streams: List<StreamMedia>, val startIndex: Int)

    sealed class Result {
        data class Success(val data: Payload) : Result()
        data class Failure(val error: Throwable) : Result()
    }

    sealed class UiState {
        object Idle : UiState()
        object Loading : UiState()
        data class Ready(val data: Payload) : UiState()
        class Error : UiState()
    }

    /** The station the plays are for and the tracker that hears of them. */
    fun prepare(stationId: String?, analyticsTracker: AnalyticsTracker) {
        this.stationId = stationId
        this.analyticsTracker = analyticsTracker
    }

    /** Resolves each item of [page] through the player API; any failure fails the whole load. */
    suspend fun load(context: Context, page: SearchResultPage, source: PlayerRequest.Source): Result {
        val request = PlayerRequest(page, source)
        val loader = PlayerApiLoader(context.getString(R.string.player_api_base_url))
        return try {
            val streams = request.page.items.map { item ->
                metadata(loader, StreamMedia(item.id, item.title, if (item.isLive) StreamMedia.MediaType.Live else StreamMedia.MediaType.VideoOnDemand, null))
            }
            analyticsTracker?.trackEvent(
                AnalyticsTracker.Event.PlayRequest, request.source.name.lowercase(),
                listOf(AnalyticsTracker.AnalyticsParam("station", stationId), AnalyticsTracker.AnalyticsParam("video_id", page.items[page.index].id))
            )
            Result.Success(Payload(streams, request.page.index))
        } catch (e: Exception) {
            Result.Failure(e)
        }
    }

    private suspend fun metadata(loader: PlayerApiLoader, streamMedia: StreamMedia): StreamMedia =
        suspendCancellableCoroutine { continuation ->
            loader.loadMediaMetadata(streamMedia, object : PlayerParameters.MetadataCallback {
                override fun onMetadataLoaded(streamMedia: StreamMedia) = continuation.resume(streamMedia)
                override fun onMetadataError(error: Throwable) = continuation.resumeWithException(error)
            })
        }

    /** A player of [streamMedia] on the player API; a [muted] one plays without sound (previews). */
    fun create(streamMedia: StreamMedia, context: Context, eventListeners: List<ParcelableEventListener>, muted: Boolean): FoxTVPlayerFragment {
        val loader = PlayerApiLoader(context.getString(R.string.player_api_base_url))
        return FoxTVPlayerFragment.newInstance(
            DefaultPlayerFragmentParameters()
                .setMediaMetadataLoader(loader)
                .setMediaPlaybackLoader(loader)
                .setEventListeners(eventListeners)
                .setMutePlayback(muted)
                .setPlayItemParameters(DefaultPlayerFragmentPlayItemParameters(streamMedia, false))
        )
    }
}
