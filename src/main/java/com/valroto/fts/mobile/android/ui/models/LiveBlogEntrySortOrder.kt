/*
 * Lists the live blog sort choices, each with the string resource that labels it.
 */
package com.valroto.fts.mobile.android.ui.models

import androidx.annotation.StringRes
import com.valroto.fts.mobile.android.R

/**
 * The order of a live blog's entries (pinned entries stay on top either way).
 */
enum class LiveBlogEntrySortOrder(@StringRes val label: Int) {
    /**
     * Declaration order sets the order of entries and ordinals.
     */
    NEWEST(R.string.live_blog_sort_newest),
    OLDEST(R.string.live_blog_sort_oldest),
}
