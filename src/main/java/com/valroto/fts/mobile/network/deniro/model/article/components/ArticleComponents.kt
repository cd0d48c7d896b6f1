/*
 * Defines the three article block types that the polymorphic adapter can produce, and the image
 * models they carry. Each block keeps the "component" label again in name, and only its content's
 * type differs: HTML text, one image or a gallery. The image models implement ComponentModel, so
 * they can be handed to ArticleImageRepository.addAll.
 */
package com.valroto.fts.mobile.network.deniro.model.article.components

import com.squareup.moshi.Json
import com.valroto.fts.mobile.network.deniro.model.ComponentModel
import com.valroto.fts.mobile.network.deniro.model.article.ArticleComponent

/**
 * A paragraph of the article's body, as HTML.
 */
data class ArticleTextComponent(
    @Json(name = "id") override val id: String,
    @Json(name = "component") val name: String,
    @Json(name = "content") val content: String,
) : ArticleComponent

data class ArticleImageComponent(
    @Json(name = "id") override val id: String,
    @Json(name = "component") val name: String,
    @Json(name = "content") val content: ArticleImageModel,
) : ArticleComponent

data class ArticleImageGalleryComponent(
    @Json(name = "id") override val id: String,
    @Json(name = "component") val name: String,
    @Json(name = "content") val content: ArticleImageGalleryModel,
) : ArticleComponent

data class ArticleImageModel(
    @Json(name = "url") val url: String,
    @Json(name = "caption") val caption: String? = null,
) : ComponentModel

/**
 * Title may be missing, but images is required, so a gallery JSON without it fails parsing.
 */
data class ArticleImageGalleryModel(
    @Json(name = "title") val title: String? = null,
    @Json(name = "images") val images: List<ArticleImageModel>,
) : ComponentModel
