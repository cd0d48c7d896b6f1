/*
 * Holds a live blog's detail payload as Moshi reads it from JSON, with each property bound to its
 * snake_case key by @Json. It implements ComponentModel, so it can serve as the model inside a
 * layout component.
 */
package com.valroto.fts.mobile.network.deniro.model.liveblog

import com.valroto.fts.mobile.network.deniro.model.ComponentModel
import com.valroto.fts.mobile.network.deniro.model.TreatmentType
import com.valroto.fts.mobile.network.deniro.model.article.ArticleComponent
import com.valroto.fts.mobile.network.deniro.model.article.data.ArticleTagModel
import com.valroto.fts.mobile.network.deniro.model.article.data.BrandingData
import com.squareup.moshi.Json
import java.util.Date

/**
 * Non-null properties with no default, such as id, title, thumbnailUrl, postUrl and the three
 * lists, must be present in the JSON or Moshi's Kotlin adapter fails. When their keys are absent,
 * hasMoreEntries falls back to false, showComments to true and isClosed to false. isClosed is read
 * from live_blog_ended. Moshi has no built-in Date adapter, so the two Date fields need one added
 * to the Moshi instance.
 */
data class LiveBlogDetailModel(

    @Json(name = "id")
    val id: String,

    @Json(name = "title")
    val title: String,

    @Json(name = "category")
    val category: String?,

    @Json(name = "thumbnail_url")
    val thumbnailUrl: String,

    @Json(name = "live_blog_intro")
    val liveBlogIntro: String?,

    @Json(name = "live_blog_intro_components")
    val liveBlogIntroComponents: List<ArticleComponent>,

    @Json(name = "components")
    val components: List<ArticleComponent>,

    @Json(name = "entries")
    val entries: List<LiveBlogDetailEntry>,

    @Json(name = "has_more_entries")
    val hasMoreEntries: Boolean = false,

    @Json(name = "treatment_type")
    val treatment: TreatmentType?,

    @Json(name = "publication_date")
    val publicationDate: Date?,

    @Json(name = "last_published_date")
    val lastPublishedDate: Date?,

    @Json(name = "authors")
    val authors: List<String>?,

    @Json(name = "additional_authors")
    val additionalAuthors: List<String>?,

    @Json(name = "description")
    val description: String?,

    @Json(name = "tags")
    val tags: List<ArticleTagModel>?,

    @Json(name = "branding")
    val branding: BrandingData?,

    @Json(name = "post_url")
    val postUrl: String,

    @Json(name = "show_comments")
    val showComments: Boolean = true,

    @Json(name = "local_article_callsign")
    val callSign: String?,

    @Json(name = "origination_station")
    val originationStation: String?,

    @Json(name = "live_blog_ended")
    val isClosed: Boolean = false,

    ) : ComponentModel
