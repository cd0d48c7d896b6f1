package com.valroto.fts.mobile.core.analytics.appsflyer

import com.valroto.fts.mobile.android.data.DoomsdayItemType

/**
 * The supertype value "article" is shared with ContentStartTypeArticle; the class, not the value,
 * tells start from end.
 */
data class ContentEndTypeArticle(
        override val id: String,
        override val timeSpentSeconds: Long
) : DoomsdayItemType("article") {
    override fun toString(): String {
        return "Article(id=$id, timeSpentSeconds=$timeSpentSeconds)"
    }
}
