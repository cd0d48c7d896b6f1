/*
 * Moshi model for a person from FixedArticle's "data" list.
 */
package com.valroto.fts.core.network.layout.model

import com.squareup.moshi.Json

/**
 * Every field is nullable, so an absent JSON key leaves that property null.
 */
data class NetworkPerson(
    @Json(name = "first_name") val firstName:String?,
    @Json(name = "last_name") val lastName:String?,
    @Json(name = "thumbnail") val thumbnail: Thumbnail?,
    @Json(name = "job_title") val position:String?,
)
