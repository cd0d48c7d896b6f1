package com.valroto.fts.mobile.core.analytics.adobe

import com.valroto.fts.mobile.android.data.DoomsdayItemType

/**
 * The caller's key is passed to the supertype as given, so an empty key is not rejected.
 */
data class AnalyticsActionDetailDynamic(val dynamicKey: String) : DoomsdayItemType(dynamicKey) {
    override fun toString(): String {
        return "Dynamic(dynamicKey=$dynamicKey)"
    }
}
