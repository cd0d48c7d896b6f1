/*
 * Holds one show read from JSON, mapping showName to title; isNew and dateToggle default to false.
 */
package com.valroto.fts.core.network.layout.model

import com.squareup.moshi.Json

data class Show(
    @Json(name = "showName")
    val title: String,
    @Json(name = "posterImageURL")
    val thumbnail: Thumbnail?,
    @Json(name = "data")
    val videoItem: VideoItem?,
    @Json(name = "isNew")
    val isNew: Boolean = false,
    @Json(name = "dateToggle")
    val dateToggle: Boolean = false,
)
