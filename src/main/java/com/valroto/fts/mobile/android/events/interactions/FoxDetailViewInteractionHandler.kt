/*
 * Wraps each detail-view report in a DetailViewInteraction and sends it through the SPS repository
 * in a coroutine of the given scope.
 */
package com.valroto.fts.mobile.android.events.interactions

import com.valroto.fts.mobile.network.sps.SpsApiRepository
import com.valroto.fts.mobile.network.sps.model.DetailViewInteraction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Sends to SPS the items that a user came to see in full (the player's next video), without blocking
 * the caller (in [coroutineScope]). The live blog screen holds it too; it sends no report yet.
 */
class FoxDetailViewInteractionHandler(
    private val spsRepository: SpsApiRepository,
    private val coroutineScope: CoroutineScope,
) {
    fun sendDetailViewInteraction(contentId: String, recommId: String?, scopeType: String, station: String?) {
        // The caller returns at once, and the send is cancelled if the scope is cancelled first.
        coroutineScope.launch {
            spsRepository.sendDetailViewInteraction(DetailViewInteraction(contentId, recommId, scopeType, station))
        }
    }
}
