package com.valroto.fts.mobile.core.analytics.appsflyer

import com.valroto.fts.mobile.android.data.DoomsdayItemType

/**
 * The supertype value "vod" is also used by ContentStartTypeVideoVod, so it alone does not say
 * start or end.
 */
data class ContentEndTypeVod(
        override val id: String,
        override val timeSpentSeconds: Long,
) : DoomsdayItemType("vod") {
    override fun toString(): String {
        return "Vod(id=$id, timeSpentSeconds=$timeSpentSeconds)"
    }
}
