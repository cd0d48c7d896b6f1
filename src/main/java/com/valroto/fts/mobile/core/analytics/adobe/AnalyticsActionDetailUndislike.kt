package com.valroto.fts.mobile.core.analytics.adobe

import com.valroto.fts.mobile.android.data.DoomsdayItemType

/**
 * toString returns "Undislike", which differs from the lowercase value passed to the supertype.
 */
data object AnalyticsActionDetailUndislike : DoomsdayItemType("undislike") {
    override fun toString(): String {
        return "Undislike"
    }
}
