/*
 * Singleton action detail that passes "reply posted" upward; toString prints "ReplyPosted",
 * without the space.
 */
package com.valroto.fts.mobile.core.analytics.adobe

data object AnalyticsActionDetailReplyPosted : AnalyticsActionDetail("reply posted") {
    override fun toString(): String {
        return "ReplyPosted"
    }
}
