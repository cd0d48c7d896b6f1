/*
 * Converts article network models into the UI models an article page shows. map turns the body
 * components into list items, and mapHeader builds the header. Their result types match the two
 * fields of ArticleUiState.Content.
 */
package com.valroto.fts.mobile.android.ui.models

import com.valroto.fts.mobile.network.deniro.model.article.ArticleComponent
import com.valroto.fts.mobile.network.deniro.model.article.components.ArticleImageComponent
import com.valroto.fts.mobile.network.deniro.model.article.components.ArticleImageGalleryComponent
import com.valroto.fts.mobile.network.deniro.model.article.components.ArticleTextComponent
import com.valroto.fts.mobile.network.deniro.model.article.data.ArticleDetailsModel

/**
 * Turns an article's models into what its screens show. A component type with no view is left
 * out, and so is a gallery without images.
 */
class ArticleComponentMapper {

    /**
     * mapNotNullTo keeps input order and drops every component the when maps to null, so an empty
     * or all-unknown input gives an empty list.
     */
    fun map(components: List<ArticleComponent>): ArrayList<ComponentUiModel> =
        components.mapNotNullTo(ArrayList()) { component ->
            when (component) {
                is ArticleTextComponent -> ArticleTextUiModel(component.id, component.content)
                is ArticleImageComponent -> component.content.let {
                    // A single image becomes a one-entry gallery of its own url, so both image
                    // kinds carry a non-empty galleryUrls.
                    ArticleImageUiModel(component.id, it.url, it.caption, listOf(it.url))
                }
                is ArticleImageGalleryComponent -> component.content.images.firstOrNull()?.let {
                    // A gallery takes its first image and the gallery's title as caption, and
                    // keeps every url in order. For images [a, b, c] the model has url a and
                    // galleryUrls [a, b, c]. With no images the result is null, which drops the
                    // gallery.
                    ArticleImageUiModel(component.id, it.url, component.content.title, component.content.images.map { image -> image.url })
                }
                else -> null
            }
        }

    /**
     * Null authors become an empty list; the other fields pass through unchanged.
     */
    fun mapHeader(model: ArticleDetailsModel): ArticleHeaderUiModel =
        ArticleHeaderUiModel(
            title = model.title,
            category = model.category,
            description = model.description,
            authors = model.authors.orEmpty(),
            publicationDate = model.publicationDate,
            thumbnailUrl = model.thumbnailUrl,
        )
}
