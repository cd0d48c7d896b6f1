package com.valroto.fts.mobile.core.analytics.adobe

import com.valroto.fts.mobile.android.data.DoomsdayItemType

/**
 * toString returns "Dislike", which differs from the lowercase value passed to the supertype.
 */
data object AnalyticsActionDetailDislike : DoomsdayItemType("dislike") {
    override fun toString(): String {
        return "Dislike"
    }
}
