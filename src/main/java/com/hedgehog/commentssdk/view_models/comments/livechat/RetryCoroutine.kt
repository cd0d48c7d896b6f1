/*
 * Reloads and pages a live chat timeline, writing the view model's state fields directly. retry
 * fetches the first page and replaces the timeline, while loadMore follows the stored paging
 * cursor and merges older messages in. Both run a topics task alongside the message fetch and
 * await it before touching the timeline.
 */
package com.hedgehog.commentssdk.view_models.comments.livechat

import com.hedgehog.commentssdk.data.repository.ExternalContentRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class RetryCoroutine(private val model: LiveChatTopicsViewModel) {

    suspend fun retry(scope: CoroutineScope) {
        val postId = model.parentId
        val metricsRepo = model.metricsRepo
        // Loading stays true until the finally block, and the error flag is cleared so an earlier
        // failure does not linger.
        model._isLoading.value = true
        model._hasError.value = false
        try {
            val topicsTask = scope.async { topicsTask() }

            metricsRepo.fetchMetrics(listOf(postId))

            val parent = ExternalContentRepository.get(postId)
            val page = model.livechatRepo.fetchMessages(parent, null)
            val ownMessages = model.ownMessagesWithin(parent, page.items, page.pagination)

            topicsTask.await()
            // Own messages are appended after filtering, so filterBlocked applies only to fetched
            // page items.
            val merged = model.filterBlocked(page.items) + ownMessages
            model.timeline.replace(merged)
            model.publishTimeline()
            model._paging.value = page.pagination

            metricsRepo.fetchMetrics(merged)

            model.subscribeToEvents()
        } catch (error: Throwable) {
            // Cancellation still reaches onError and clears loading, but shows no error state.
            if (error !is CancellationException) {
                model._hasError.value = true
            }
            model.onError(error)
        } finally {
            model._isLoading.value = false
        }
    }

    suspend fun loadMore(scope: CoroutineScope) {
        try {
            // No next cursor means the oldest page is already loaded.
            val cursor = model._paging.value?.next ?: return
            val topicsTask = scope.async { pagedTopicsTask() }

            val parent = ExternalContentRepository.get(model.parentId)
            val page = model.livechatRepo.fetchMessages(parent, cursor)
            val ownMessages = model.ownMessagesWithin(parent, page.items, page.pagination)

            topicsTask.await()

            val merged = model.filterBlocked(page.items) + ownMessages
            // An empty result leaves the timeline and cursor unchanged, so the same cursor is
            // requested again next time.
            if (merged.isEmpty()) return
            model.timeline.mergeFetched(merged)
            model.publishTimeline()
            model._paging.value = page.pagination
        } catch (_: Throwable) {
            // Failures while loading more are ignored; no loading or error state is set.
        }
    }
}
