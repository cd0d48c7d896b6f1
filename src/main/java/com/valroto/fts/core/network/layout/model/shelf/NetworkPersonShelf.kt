package com.valroto.fts.core.network.layout.model.shelf

import com.valroto.fts.core.network.layout.model.FixedArticle
import com.valroto.fts.core.network.layout.model.Model

import ll.k_2

/**
 * Both fields are nullable, so callers must handle an absent title or article list.
 */
data class NetworkPersonShelf(
    @k_2(name = "title") val title: String?,
    @k_2(name = "fixedArticles") val content: List<FixedArticle>?
) : Model {
    override var id: Long = -1
}
