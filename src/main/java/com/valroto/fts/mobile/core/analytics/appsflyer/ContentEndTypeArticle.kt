/*
 * Article end event that carries an id and the seconds spent, labelled "article" for
 * ContentEndType; toString prints the fields but not that label.
 */
package com.valroto.fts.mobile.core.analytics.appsflyer

data class ContentEndTypeArticle(
        override val id: String,
        override val timeSpentSeconds: Long
) : ContentEndType("article") {
    override fun toString(): String {
        return "Article(id=$id, timeSpentSeconds=$timeSpentSeconds)"
    }
}
