package com.valroto.fts.mobile.android.events

import com.valroto.fts.mobile.core.analytics.adobe.AnalyticsState

/**
 * The page a screen shows, for its analytics: its kind and its name.
 */
data class PageData(val state: AnalyticsState, val pageName: String)
