/*
 * Wraps an image URL from the url key, which may be null.
 */
package com.valroto.fts.core.network.layout.model

import com.squareup.moshi.Json

data class Thumbnail(
    @Json(name = "url")
    val url: String?
)
