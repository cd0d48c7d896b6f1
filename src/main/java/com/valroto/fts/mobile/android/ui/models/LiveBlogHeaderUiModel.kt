/*
 * Gathers a live blog's header data: title, thumbnail, dates, authors, tags, treatment type,
 * closed state and post url.
 */
package com.valroto.fts.mobile.android.ui.models

import com.valroto.fts.mobile.network.deniro.model.TreatmentType
import com.valroto.fts.mobile.network.deniro.model.article.data.ArticleTagModel
import java.util.Date

/**
 * Only videoUrl has a default, so callers may omit it; several other fields are nullable.
 */
data class LiveBlogHeaderUiModel(
    val title: String,
    val thumbnailUrl: String,
    val category: String?,
    val tags: List<ArticleTagModel>?,
    val publicationDate: Date,
    val lastPublishedDate: Date?,
    val authors: ArrayList<String>,
    val treatment: TreatmentType?,
    val isClosed: Boolean,
    val postUrl: String,
    val description: String?,
    val originationStation: String?,
    val videoUrl: String? = null,
)
