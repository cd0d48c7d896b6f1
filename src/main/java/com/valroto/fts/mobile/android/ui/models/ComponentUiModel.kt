/*
 * Defines the id shared by list items and the two article body item types.
 */
package com.valroto.fts.mobile.android.ui.models

/**
 * One item of a page's list, keyed by [id].
 */
interface ComponentUiModel {
    /**
     * Identifies the item in its list; the mapper copies it from the network component's id.
     */
    val id: String
}

/**
 * A paragraph of an article's body, as HTML.
 */
data class ArticleTextUiModel(
    override val id: String,
    val html: String,
) : ComponentUiModel

/**
 * An image of an article's body; a gallery shows its first image and opens all of [galleryUrls].
 */
data class ArticleImageUiModel(
    override val id: String,
    val url: String,
    val caption: String?,
    val galleryUrls: List<String>,
) : ComponentUiModel
