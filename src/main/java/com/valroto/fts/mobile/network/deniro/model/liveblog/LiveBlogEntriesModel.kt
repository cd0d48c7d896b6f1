/*
 * Holds one page of live blog entries plus a flag for whether more remain, which defaults to
 * false.
 */
package com.valroto.fts.mobile.network.deniro.model.liveblog

import com.valroto.fts.mobile.network.deniro.model.ComponentModel
import com.squareup.moshi.Json

data class LiveBlogEntriesModel(
    @Json(name = "entries") val entries: List<LiveBlogDetailEntry>,
    @Json(name = "has_more_entries") val hasMoreEntries: Boolean = false,
) : ComponentModel
