package com.valroto.fts.mobile.core.analytics.adobe

import com.valroto.fts.mobile.android.data.DoomsdayItemType

/**
 * toString gives "ReplyPosted"; the supertype gets the spaced "reply posted".
 */
data object AnalyticsActionDetailReplyPosted : DoomsdayItemType("reply posted") {
    override fun toString(): String {
        return "ReplyPosted"
    }
}
