package com.valroto.fts.mobile.core.analytics.appsflyer

import com.valroto.fts.mobile.android.data.DoomsdayItemType

/**
 * Subclasses supply both flags; the superclass gets a value string.
 */
abstract class ContentStartTypeVideo(value: String) : DoomsdayItemType(value) {
    abstract val isAutoPlay: Boolean

    abstract val isMuted: Boolean
}
