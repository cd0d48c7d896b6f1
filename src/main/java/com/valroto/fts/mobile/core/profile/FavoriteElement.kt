/*
 * Models the three kinds of item a profile can save: articles, videos on demand and shows. Each is
 * keyed by the favoriteId that the handler stores, and its page name and type default to empty
 * strings.
 */
package com.valroto.fts.mobile.core.profile

/**
 * Something the user can save to their profile, and the page it was saved from (for analytics).
 */
sealed interface FavoriteElement {
    val favoriteId: String

    data class Article(
        override val favoriteId: String,
        val title: String,
        val url: String,
        val analyticsPageName: String = "",
        val analyticsPageType: String = "",
    ) : FavoriteElement

    data class Vod(
        override val favoriteId: String,
        val analyticsPageName: String = "",
        val analyticsPageType: String = "",
    ) : FavoriteElement

    data class Show(
        override val favoriteId: String,
        val analyticsPageName: String = "",
        val analyticsPageType: String = "",
    ) : FavoriteElement
}
