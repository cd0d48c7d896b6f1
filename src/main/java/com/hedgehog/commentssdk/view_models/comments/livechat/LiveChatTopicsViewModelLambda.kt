/*
 * Runs one suspending task for a LiveChatTopicsViewModel, picked by the constructor's kind. The
 * task is one of: draining live events; collecting session-ready, account-switch or presence-join
 * flows through LiveChatTopicsCollector; a delayed batch flush; loading the block list; loading an
 * older page; clearing the presence banner; or reloading that page whenever the external content
 * for parentId changes. It reads and writes the view model's paging, loading guard and timeline
 * directly, so it shares that state with the view model's own methods.
 */
package com.hedgehog.commentssdk.view_models.comments.livechat

import com.hedgehog.commentssdk.data.api.UnauthedSocketService
import com.hedgehog.commentssdk.data.repository.AuthRepository
import com.hedgehog.commentssdk.data.repository.ExternalContentRepository
import com.hedgehog.commentssdk.data.repository.VerifiedPresenceRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest

internal class LiveChatTopicsViewModelLambda(
    private val model: LiveChatTopicsViewModel,
    private val kind: Int,
) {
    suspend operator fun invoke() {
        when (kind) {
            0 -> {
                model.processLiveEvents()
            }
            1 -> {
                // Collector kind 0 fills the gap after each session-ready event, but only while
                // subscribed.
                UnauthedSocketService.sessionReadyEvents.collect(LiveChatTopicsCollector(model, 0))
            }
            2 -> {
                AuthRepository.accountSwitched.collect(LiveChatTopicsCollector(model, 1))
            }
            3 -> {
                // Waits 150 ms before flushing, shorter than the view model's own 250 ms delayed
                // flush.
                delay(150L)
                model.flushBatch()
            }
            4 -> {
                model.loadBlockingList()
            }
            5 -> {
                model.loadBlockingList()
            }
            6 -> {
                model.loadBlockingList()
            }
            7 -> {
                VerifiedPresenceRepository.joins.collect(LiveChatTopicsCollector(model, 2))
            }
            8 -> {
                model.apply {
                    val paging = _paging
                    val guard = isLoadingMoreGuard
                    val isLoadingMore = _isLoadingMore
                    // Follows the same steps as loadMore, then fetches metrics for the newly shown
                    // messages.
                    try {
                        val external = ExternalContentRepository.get(parentId)
                        val result = livechatRepo.fetchMessages(external, paging.value.next)
                        val newMessages = filterBlocked(result.items)
                        timeline.appendOlder(newMessages)
                        publishTimeline()
                        paging.value = result.pagination
                        // Runs after paging is updated, so a metrics failure reaches onError with
                        // the page already shown.
                        metricsRepo.fetchMetrics(newMessages)
                    } catch (error: Throwable) {
                        onError(error)
                    } finally {
                        // Release the load-more state whether or not the page arrived
                        isLoadingMore.value = false
                        // Released in finally, so a cancelled or failed load does not leave
                        // loadMore locked out.
                        guard.set(false)
                    }
                }
            }
            9 -> {
                model.loadBlockingList()
            }
            10 -> {
                // Hide the presence banner again after five seconds
                delay(5000L)
                model._verifiedPresenceBanner.value = null
            }
            else -> {
                // collectLatest cancels a running page load when the content emits again, so only
                // the newest emission's load finishes. The finally still releases the guard on
                // cancellation.
                ExternalContentRepository.watch(model.parentId).collectLatest {
                    LiveChatTopicsViewModelLambda(model, kind = 8)()
                }
            }
        }
    }
}
