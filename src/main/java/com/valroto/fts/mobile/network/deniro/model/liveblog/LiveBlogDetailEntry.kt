package com.valroto.fts.mobile.network.deniro.model.liveblog

import com.valroto.fts.mobile.network.deniro.model.article.ArticleComponent
import com.squareup.moshi.Json
import java.util.Date

/**
 * Defines a [LiveBlogDetailEntry] representation of a Entry from the liveblog page from Deniro API.
 */
data class LiveBlogDetailEntry(
        @Json(name = "id")
        val id: String,

        @Json(name = "title")
        val title: String,

        @Json(name = "last_published_date")
        val lastPublishedDate: Date,

        @Json(name = "authors")
        val authors: List<String>?,

        @Json(name = "origination_station")
        val originationStation: String? = null,

        @Json(name = "components")
        val components: List<ArticleComponent>,

        @Json(name = "pinned")
        val isPinned: Boolean = false
)
