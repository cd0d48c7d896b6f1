/*
 * One schedule listing decoded from JSON; description, thumbnail URL and both date-times may be
 * null.
 */
package com.valroto.fts.core.network.schedule.model

import com.squareup.moshi.Json
import java.util.Date

/**
 * The Date fields need a Date adapter registered with Moshi, because Moshi has none built in.
 */
data class Listing(
    @Json(name = "id") val id: String,
    @Json(name = "title") val title: String,
    @Json(name = "call_sign") val callSign: String,
    @Json(name = "description") val description: String?,
    @Json(name = "thumbnail_url") val thumbnailUrl: String? = null,
    @Json(name = "start_date_time") val startDate: Date?,
    @Json(name = "end_date_time") val endDate: Date?,
)
