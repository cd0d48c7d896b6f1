package com.valroto.fts.mobile.network.sps.model

import com.squareup.moshi.Json

/** A part of a video that a user watched, from [startPosition] to [endPosition] at [position] (ms). */
data class PortionInteraction(
    @Json(name = "content_id") val contentId: String,
    @Json(name = "station") val station: String?,
    @Json(name = "start_position") val startPosition: Long,
    @Json(name = "end_position") val endPosition: Long,
    @Json(name = "position") val position: Long,
)

/** An item that a user came to see in full (a video the player moved on to), with its recommendation id. */
data class DetailViewInteraction(
    @Json(name = "content_id") val contentId: String,
    @Json(name = "recomm_id") val recommId: String?,
    @Json(name = "scope_type") val scopeType: String,
    @Json(name = "station") val station: String?,
)
