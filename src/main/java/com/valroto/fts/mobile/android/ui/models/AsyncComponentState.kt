package com.valroto.fts.mobile.android.ui.models

/**
 * What a page's live components need to know as it changes: the stations whose livestreams the
 * page follows.
 */
data class AsyncComponentState(
    val livestreams: Set<String> = emptySet(),
)
