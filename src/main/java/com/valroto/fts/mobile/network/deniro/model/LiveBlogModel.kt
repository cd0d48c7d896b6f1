/*
 * Holds a decoded live blog payload as a ComponentModel, and only the id may be absent from the
 * JSON.
 */
package com.valroto.fts.mobile.network.deniro.model

import com.squareup.moshi.Json
import java.util.Date

data class LiveBlogModel(
    @Json(name = "id") val sparkId: String? = null,
    @Json(name = "title") val title: String,
    @Json(name = "last_published_date") val lastPublishedDate: Date,
    @Json(name = "treatment_type") val treatmentType: TreatmentType,
    @Json(name = "thumbnail_url") val thumbnailUrl: String,
    @Json(name = "post_url") val postUrl: String,
    @Json(name = "entries") val entries: List<LiveBlogEntry>
) : ComponentModel
