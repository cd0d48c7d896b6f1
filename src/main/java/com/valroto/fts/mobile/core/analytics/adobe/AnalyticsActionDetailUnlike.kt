package com.valroto.fts.mobile.core.analytics.adobe

import com.valroto.fts.mobile.android.data.DoomsdayItemType

/**
 * toString returns "Unlike", which differs from the lowercase value passed to the supertype.
 */
data object AnalyticsActionDetailUnlike : DoomsdayItemType("unlike") {
    override fun toString(): String {
        return "Unlike"
    }
}
