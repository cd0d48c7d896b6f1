package com.valroto.fts.mobile.core.analytics.adobe

import com.valroto.fts.mobile.android.data.DoomsdayItemType

/**
 * toString returns "Like", which differs from the lowercase value passed to the supertype.
 */
data object AnalyticsActionDetailLike : DoomsdayItemType("like") {
    override fun toString(): String {
        return "Like"
    }
}
