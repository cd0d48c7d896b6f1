package com.valroto.fts.mobile.core.analytics.appsflyer

import com.valroto.fts.mobile.android.data.DoomsdayItemType

/**
 * Uses the same "article" value as ContentEndTypeArticle.
 */
data class ContentStartTypeArticle(override val id: String) : DoomsdayItemType("article") {
    override fun toString(): String {
        return "Article(id=$id)"
    }
}
