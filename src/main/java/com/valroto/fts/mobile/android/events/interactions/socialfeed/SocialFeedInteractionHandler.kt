/*
 * Turns one view-portion measurement of a content item into a one-entry
 * ViewPortionInteractionEvent and sends it through the SPS repository in a coroutine on the
 * injected scope, so the caller never suspends.
 */
package com.valroto.fts.mobile.android.events.interactions.socialfeed

import com.valroto.fts.mobile.core.logging.TimberLoggingProvider
import com.valroto.fts.mobile.network.sps.SpsApiRepository
import com.valroto.fts.mobile.network.sps.model.ViewPortionInteraction
import com.valroto.fts.mobile.network.sps.model.ViewPortionInteractionEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SocialFeedInteractionHandler(
    private val spsRepository: SpsApiRepository,
    private val loggingProvider: TimberLoggingProvider,
    private val coroutineScope: CoroutineScope,
) {
    fun sendViewPortionInteraction(
        contentId: String,
        interactionType: String,
        percentageViewed: Double,
        durationViewedSeconds: Double,
    ) {
        // Arguments are positional, and interactionType comes before contentId, the reverse of
        // this method's parameters.
        val interaction = ViewPortionInteraction(
            interactionType,
            contentId,
            percentageViewed,
            null,
            durationViewedSeconds,
            true,
        )
        val event = ViewPortionInteractionEvent(listOf(interaction))
        // Returns before the request is sent; cancellation and any repository error are left to
        // coroutineScope.
        coroutineScope.launch {
            spsRepository.sendViewPortionInteraction(event)
        }
    }
}
