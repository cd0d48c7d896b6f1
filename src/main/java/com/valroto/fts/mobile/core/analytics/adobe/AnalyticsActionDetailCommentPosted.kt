package com.valroto.fts.mobile.core.analytics.adobe

import com.valroto.fts.mobile.android.data.DoomsdayItemType

/**
 * toString gives the short name "CommentPosted", which differs from the "comment posted" value
 * passed to the supertype.
 */
data object AnalyticsActionDetailCommentPosted : DoomsdayItemType("comment posted") {
    override fun toString(): String {
        return "CommentPosted"
    }
}
