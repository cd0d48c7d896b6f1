/*
 * Keeps image lists per key in a private map, and both adding and clearing hold the instance lock.
 * addAll flattens each gallery into its images, drops models that are neither kind, and appends
 * the result to what the key already holds; clear drops the key entirely.
 */
package com.valroto.fts.mobile.network.inMemory

import com.valroto.fts.mobile.network.deniro.model.ComponentModel
import com.valroto.fts.mobile.network.deniro.model.article.components.ArticleImageGalleryModel
import com.valroto.fts.mobile.network.deniro.model.article.components.ArticleImageModel

/**
 * The images of the pages on screen, kept in memory by the page that owns them (its cache key),
 * for the image gallery to page through. A gallery counts with all its images.
 */
class ArticleImageRepository {
    private val images = mutableMapOf<String, List<ArticleImageModel>>()

    @Synchronized
    fun addAll(key: String, vararg images: ComponentModel) {
        val added = images.flatMap {
            when (it) {
                is ArticleImageGalleryModel -> it.images
                is ArticleImageModel -> listOf(it)
                else -> emptyList()
            }
        }
        // Appends rather than replaces, and keeps duplicates: two calls with image A leave [A, A].
        this.images[key] = this.images[key].orEmpty() + added
    }

    @Synchronized
    fun clear(key: String) {
        images.remove(key)
    }
}
