/*
 * One live blog entry; id is nullable and defaults to null, unlike title and date.
 */
package com.valroto.fts.mobile.network.deniro.model

import com.squareup.moshi.Json
import java.util.Date

data class LiveBlogEntry(
    @Json(name = "id") val id: String? = null,
    @Json(name = "title") val title: String,
    @Json(name = "last_published_date") val lastPublishedDate: Date
)
