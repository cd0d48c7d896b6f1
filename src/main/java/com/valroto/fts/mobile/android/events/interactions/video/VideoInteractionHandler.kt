/*
 * Wraps each watched-portion report in a PortionInteraction and sends it through the SPS
 * repository in a coroutine of the given scope.
 */
package com.valroto.fts.mobile.android.events.interactions.video

import com.valroto.fts.mobile.network.sps.SpsApiRepository
import com.valroto.fts.mobile.network.sps.model.PortionInteraction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Sends to SPS which part of a video was watched, without blocking the caller (in [coroutineScope]).
 */
class VideoInteractionHandler(
    private val spsRepository: SpsApiRepository,
    private val coroutineScope: CoroutineScope,
) {
    fun sendPortionInteraction(videoId: String, station: String?, startPosition: Long, endPosition: Long, position: Long) {
        // The caller returns at once, and the send stops if the scope is cancelled first.
        coroutineScope.launch {
            spsRepository.sendPortionInteraction(PortionInteraction(videoId, station, startPosition, endPosition, position))
        }
    }
}
