/*
 * Holds one widget entry decoded by Moshi, mapping snake_case JSON keys onto four properties
 * declared as non-null strings.
 */
package com.valroto.fts.mobile.network.deniro.model

import com.squareup.moshi.Json

data class WidgetItem(
        @Json(name = "title")
        val title : String,

        @Json(name = "thumbnail_url")
        val thumbnailUrl : String,

        @Json(name = "post_url")
        val postUrl : String,

        @Json(name = "post_date")
        val postDate : String
)
