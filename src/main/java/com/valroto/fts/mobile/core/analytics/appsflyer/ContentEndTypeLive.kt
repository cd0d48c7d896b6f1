/*
 * Live-stream end event that carries an id and the seconds spent, labelled "live"; it has the same
 * shape as the article and vod end types.
 */
package com.valroto.fts.mobile.core.analytics.appsflyer

data class ContentEndTypeLive(
        override val id: String,
        override val timeSpentSeconds: Long
) : ContentEndType("live") {
    override fun toString(): String {
        return "Live(id=$id, timeSpentSeconds=$timeSpentSeconds)"
    }
}
