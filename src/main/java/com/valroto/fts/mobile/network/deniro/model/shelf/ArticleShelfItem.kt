package com.valroto.fts.mobile.network.deniro.model.shelf

import com.squareup.moshi.Json

/** A story, opened at [url]. */
data class ArticleShelfItem(
    @Json(name = "spark_id") override val sparkId: String? = null,
    @Json(name = "title") override val title: String,
    @Json(name = "thumbnail_url") override val thumbnailUrl: String? = null,
    @Json(name = "description") override val description: String? = null,
    @Json(name = "recomm_id") override val recommId: String? = null,
    @Json(name = "url") val url: String,
) : ShelfItem
