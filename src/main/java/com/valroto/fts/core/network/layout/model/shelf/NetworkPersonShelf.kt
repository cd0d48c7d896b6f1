/*
 * Holds a person shelf read from JSON keys title and fixedArticles; both are nullable, so callers
 * must handle either being absent.
 */
package com.valroto.fts.core.network.layout.model.shelf

import com.valroto.fts.core.network.layout.model.FixedArticle
import com.valroto.fts.core.network.layout.model.Model

import com.squareup.moshi.Json

data class NetworkPersonShelf(
    @Json(name = "title") val title: String?,
    @Json(name = "fixedArticles") val content: List<FixedArticle>?
) : Model {
    override var id: Long = -1
}
