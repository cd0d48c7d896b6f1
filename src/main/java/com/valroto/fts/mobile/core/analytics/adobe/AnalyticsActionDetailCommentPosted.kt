/*
 * Singleton action detail that hands "comment posted" to the AnalyticsActionDetail constructor.
 */
package com.valroto.fts.mobile.core.analytics.adobe

data object AnalyticsActionDetailCommentPosted : AnalyticsActionDetail("comment posted") {
    override fun toString(): String {
        return "CommentPosted"
    }
}
