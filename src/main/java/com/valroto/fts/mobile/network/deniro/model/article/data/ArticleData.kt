package com.valroto.fts.mobile.network.deniro.model.article.data

import com.squareup.moshi.Json
import com.valroto.fts.mobile.network.deniro.model.ComponentModel
import com.valroto.fts.mobile.network.deniro.model.article.ArticleComponent
import java.util.Date

/**
 * An article page (a live blog entry's page too): its header fields and its body's components.
 */
data class ArticleDetailsModel(
    @Json(name = "id") val id: String,
    @Json(name = "title") val title: String,
    @Json(name = "category") val category: String? = null,
    @Json(name = "thumbnail_url") val thumbnailUrl: String? = null,
    @Json(name = "description") val description: String? = null,
    @Json(name = "authors") val authors: List<String>? = null,
    @Json(name = "publication_date") val publicationDate: Date? = null,
    @Json(name = "components") val components: List<ArticleComponent> = emptyList(),
    @Json(name = "post_url") val postUrl: String? = null,
    @Json(name = "show_comments") val showComments: Boolean = true,
) : ComponentModel

/**
 * A tag of an article: its title and the URL of its page.
 */
data class ArticleTagModel(
    @Json(name = "title") val title: String,
    @Json(name = "url") val url: String? = null,
)

/**
 * The sponsor branding a story may carry; the app shows none of it.
 */
class BrandingData
