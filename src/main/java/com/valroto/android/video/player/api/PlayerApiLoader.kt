/*
 * Implements both loaders as HTTP GETs through one OkHttp client built per instance. Each load
 * goes through get, which enqueues the request and, on a 2xx reply, parses the body as JSON and
 * hands it to a mapping lambda; any failure is routed to the matching error callback, so callbacks
 * run on OkHttp worker threads. The metadata load fills in the StreamMedia it was given and
 * returns that same object.
 */
package com.valroto.android.video.player.api

import com.valroto.android.video.player.PlayerParameters
import com.valroto.android.video.player.args.ParcelableStreamTrackingData
import com.valroto.android.video.player.args.StreamAd
import com.valroto.android.video.player.args.StreamAds
import com.valroto.android.video.player.args.StreamBreak
import com.valroto.android.video.player.args.StreamMedia
import com.valroto.android.video.player.args.StreamProperties
import java.io.IOException
import java.util.Date
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

/**
 * The player's metadata and playback loaders on the player API at [baseUrl]:
 * `metadata/{id}` fills in an item's titles, art, rating and live flags, and `playback/{id}`
 * answers where it plays, with its tracking data and ad breaks.
 */
class PlayerApiLoader @JvmOverloads constructor(
    private val baseUrl: String,
    interceptor: Interceptor? = null,
    timeOutMs: Long = 10000,
) : PlayerParameters.MediaMetadataLoader, PlayerParameters.MediaPlaybackLoader {

    /**
     * The interceptor is added only when one is given; callTimeout bounds the whole call, body
     * read included.
     */
    private val client = OkHttpClient.Builder()
        .apply { interceptor?.let { addInterceptor(it) } }
        .callTimeout(timeOutMs, TimeUnit.MILLISECONDS)
        .build()

    /**
     * The title keeps its current value when the key is absent, falling back to an empty string
     * when that value is null too.
     */
    override fun loadMediaMetadata(streamMedia: StreamMedia, callback: PlayerParameters.MetadataCallback) {
        get("metadata/${streamMedia.id}", callback::onMetadataError) { json ->
            streamMedia.title = json.optString("title", streamMedia.title ?: "")
            // optStringOrNull gives null for both a missing key and a JSON null, so these fields
            // lose any earlier value the item had.
            streamMedia.subTitle = json.optStringOrNull("subTitle")
            streamMedia.keyArtImageUrl = json.optStringOrNull("keyArtImageUrl")
            streamMedia.networkLogoImageUrl = json.optStringOrNull("networkLogoImageUrl")
            streamMedia.mpaaRating = json.optStringOrNull("mpaaRating")
            streamMedia.mpaaRatingReason = json.optStringOrNull("mpaaRatingReason")
            streamMedia.seasonNumber = json.optStringOrNull("seasonNumber")
            streamMedia.episodeNumber = json.optStringOrNull("episodeNumber")
            streamMedia.restartUrl = json.optStringOrNull("restartUrl")
            streamMedia.isLiveNow = json.optBoolean("isLiveNow")
            streamMedia.isDvr = json.optBoolean("isDvr")
            // Dates are set only when present, read as epoch milliseconds; a present but
            // non-numeric value throws and ends in onMetadataError.
            if (json.has("startDate")) streamMedia.startDate = Date(json.getLong("startDate"))
            if (json.has("endDate")) streamMedia.endDate = Date(json.getLong("endDate"))
            callback.onMetadataLoaded(streamMedia)
        }
    }

    override fun loadMediaPlayback(streamMedia: StreamMedia, fromRestart: Boolean, callback: PlayerParameters.PlaybackCallback) {
        get("playback/${streamMedia.id}", callback::onPlaybackError) { json ->
            val expiration = json.optLong("previewPassExpirationTime", -1)
            // No adBreaks key gives null ads rather than an empty StreamAds; an empty array gives
            // an empty one.
            val breaks = json.optJSONArray("adBreaks")?.let { array ->
                (0 until array.length()).map { i ->
                    val adBreak = array.getJSONObject(i)
                    // A break without an ads array gets an empty list, so the !! below only runs
                    // when ads is non-null.
                    val ads = adBreak.optJSONArray("ads")
                    StreamBreak(
                        adBreak.getLong("startPosition"), adBreak.getLong("endPosition"), adBreak.getDouble("duration"),
                        (0 until (ads?.length() ?: 0)).map { j ->
                            val ad = ads!!.getJSONObject(j)
                            // A missing id or position makes getString or getLong throw, which
                            // fails the whole load through onPlaybackError.
                            StreamAd(ad.getString("id"), ad.getLong("startPosition"), ad.getLong("endPosition"), ad.optBoolean("isSkippable"))
                        })
                }
            }
            callback.onPlaybackLoaded(
                PlayerParameters.PlaybackData(
                    json.getString("url"),
                    ParcelableStreamTrackingData(null, StreamProperties(expiration.takeIf { it > 0 }), null),
                    breaks?.let { StreamAds(it) },
                    json.optStringOrNull("vpToken"), json.optStringOrNull("paToken"),
                    json.optStringOrNull("customData"), json.optStringOrNull("externalId"),
                )
            )
        }
    }

    private fun get(path: String, onError: (Throwable) -> Unit, onJson: (JSONObject) -> Unit) {
        client.newCall(Request.Builder().url(baseUrl + path).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = onError(e)

            override fun onResponse(call: Call, response: Response) = response.use {
                try {
                    // A non-2xx reply becomes an IOException, so a 404 reaches the caller through
                    // the same error path as a network failure.
                    if (!response.isSuccessful) throw IOException("HTTP ${response.code} for $path")
                    // Exceptions from onJson are caught too, including ones thrown by the caller's
                    // own success callback, which then also gets the error call.
                    onJson(JSONObject(response.body!!.string()))
                } catch (e: Exception) {
                    onError(e)
                }
            }
        })
    }

    private fun JSONObject.optStringOrNull(name: String): String? = if (isNull(name)) null else optString(name)
}
