/*
 * Moshi model for one live station entry with optional title, thumbnail and order.
 */
package com.valroto.fts.core.network.layout.model

import com.squareup.moshi.Json

data class LiveFeed(
    @Json(name = "station") var station: String,
    @Json(name = "showTitle") var title:String?,
    @Json(name = "imageURL") var thumbnail: Thumbnail?,
    @Json(name = "order") var order:Int?,
    var mediaId:String?
)
