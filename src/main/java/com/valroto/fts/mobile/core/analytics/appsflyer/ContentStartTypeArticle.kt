/*
 * Article start event that holds only an id and is labelled "article" for ContentStartType.
 */
package com.valroto.fts.mobile.core.analytics.appsflyer

data class ContentStartTypeArticle(override val id: String) : ContentStartType("article") {
    override fun toString(): String {
        return "Article(id=$id)"
    }
}
