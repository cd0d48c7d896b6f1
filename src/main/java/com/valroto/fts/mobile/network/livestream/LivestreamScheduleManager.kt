/*
 * Collects lowercase call signs in a StateFlow of sets, exposed read-only. Each layout passed to
 * updateCallSigns adds the call signs of its live blog detail components, and nothing in this
 * class ever removes one.
 */
package com.valroto.fts.mobile.network.livestream

import com.valroto.fts.mobile.network.deniro.model.LayoutResult
import com.valroto.fts.mobile.network.deniro.model.liveblog.LiveBlogDetailModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The stations whose livestreams the pages on screen show: each loaded layout adds the call signs
 * of its stories, so the live components of those pages know which streams to follow.
 */
class LivestreamScheduleManager {
    private val _updatedLivestreams = MutableStateFlow<Set<String>>(emptySet())
    val updatedLivestreams: StateFlow<Set<String>> = _updatedLivestreams.asStateFlow()

    fun updateCallSigns(result: LayoutResult) {
        val callSigns = result.data.mainContent.mapNotNull { (it.componentModel as? LiveBlogDetailModel)?.callSign }
        // Lowercasing plus a set union collapses duplicates: adding "ABCD" when "abcd" is already
        // held leaves an equal set, so the flow emits nothing.
        _updatedLivestreams.value = _updatedLivestreams.value + callSigns.map { it.lowercase() }
    }
}
