/*
 * Reacts to each value from the flow it collects, choosing its action by the constructor's kind: a
 * gap fill after reconnect, a full reset of the list and paging, or a presence banner for a
 * joining user. It works directly on the view model's own state. In a reset the steps run in a set
 * order: any pending delayed flush is cancelled and the batch emptied, then the timeline is
 * cleared and published, and only then does a subscribed model reload through initialize(true).
 */
package com.hedgehog.commentssdk.view_models.comments.livechat

import com.hedgehog.commentssdk.data.domain.PaginationData
import com.hedgehog.commentssdk.data.domain.User
import com.hedgehog.commentssdk.data.object_manager.ManageableObjectIdBuilder
import com.hedgehog.commentssdk.data.object_manager.ObjectManager
import com.hedgehog.commentssdk.data.repository.VerifiedPresenceRepository
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

// kind 0: session ready, kind 1: account switched, otherwise: verified presence join
internal class LiveChatTopicsCollector(
    private val model: LiveChatTopicsViewModel,
    private val kind: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // Only a subscribed model fills the gap; an unsubscribed one does nothing here.
                if (model.isSubscribed.get()) model.gapFillAfterReconnect()
            }
            1 -> {
                model.apply {
                    if (isSubscribed.get()) {
                        // Cancelling the delayed flush first keeps ids buffered for the old
                        // account from landing in the freshly cleared timeline.
                        batchJob?.cancel()
                        pendingBatch.clear()
                        pendingBatchSet.clear()
                        timeline.clearList()
                        timeline.clearProviders()
                        publishTimeline()
                        _paging.update { PaginationData() }
                        // Subscribing again is a no-op while already subscribed, so initialize
                        // goes straight on to loading or to a gap fill, depending on whether the
                        // timeline is now empty.
                        initialize(true)
                    } else {
                        // An unsubscribed model is only emptied, and its paging starts again from
                        // the first page.
                        timeline.clearList()
                        timeline.clearProviders()
                        publishTimeline()
                        _paging.update { PaginationData() }
                    }
                }
            }
            else -> {
                model.apply {
                    // The cast throws for any other value type, so this kind must only collect
                    // presence joins.
                    val join = value as VerifiedPresenceRepository.Join
                    val userId = join.userId
                    val typeName = User::class.simpleName
                    val user =
                        if (userId != null && typeName != null) {
                            val fullId = ManageableObjectIdBuilder.buildFullIdFromIdAndType(userId, typeName)
                            (ObjectManager.objects[fullId] as? User)?.also {
                                ObjectManager.manageObjectOnQueue(fullId)
                            }
                        } else {
                            null
                        }
                    user?.let { showPresenceBanner(it, verified = true) }
                }
            }
        }
    }
}
