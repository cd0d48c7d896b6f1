package com.hedgehog.commentssdk.view_models

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.hedgehog.commentssdk.data.api.UnauthedSocketService
import com.hedgehog.commentssdk.data.api.jsonParser
import com.hedgehog.commentssdk.data.api.request_data.LiveReactionMetricsRequestBody
import com.hedgehog.commentssdk.data.domain.ReactionMetric
import com.hedgehog.commentssdk.data.object_manager.ObjectManagerChangesNotifier
import com.hedgehog.commentssdk.data.repository.MetricsRepository
import com.hedgehog.commentssdk.data.repository.ReactionsRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

import kotlin.collections.ArrayDeque

import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Holds the live reaction counts, the optimistic taps and the queue of taps to send.
 */
class LiveReactionsViewModel : ViewModel() {

    private val _counts = MutableStateFlow<Map<String, Int>>(emptyMap())
    val counts: StateFlow<Map<String, Int>> = _counts.asStateFlow()

    /**
     * One-shot arrival events.
     */
    private val _arrivals = MutableSharedFlow<LiveReactionArrival>(extraBufferCapacity = 64)
    val arrivals: SharedFlow<LiveReactionArrival> = _arrivals.asSharedFlow()

    var contentId: String? = null
    var lastEmitAt: Long = 0L
    var observeJob: Job? = null
    var senderJob: Job? = null

    // Optimistic taps awaiting server confirmation, per reaction: FIFO of tap times.
    val pending = LinkedHashMap<String, ArrayDeque<Long>>()

    // Confirmed counts at the last sync.
    var lastSeen: Map<String, Int> = emptyMap()

    data class QueuedTap(val contentId: String, val reactionId: String)

    // Taps waiting to be sent; new taps are dropped when the queue is full.
    val tapQueue = Channel<QueuedTap>(
        capacity = 128, onBufferOverflow = BufferOverflow.DROP_LATEST,
    )

    /**
     * Own count = confirmed floor + unconfirmed optimistic taps.
     */
    fun publishCounts() {
        // Starts from the confirmed counts; a reaction with pending taps but no confirmed entry
        // starts at 0. Example: lastSeen 3 with two pending taps publishes 5.
        val count = lastSeen.toMutableMap()
        pending.forEach { (id, s) ->
            if (s.isNotEmpty()) count[id] = (count[id] ?: 0) + s.size
        }
        _counts.value = count
    }

    // Drops optimistic taps older than UNCONFIRMED_TTL_MS; returns whether any were dropped.
    fun expirePending(now: Long): Boolean {
        var changed = false
        // Empty deques are left in the map; publishCounts skips them.
        pending.values.forEach { deque ->
            while (deque.isNotEmpty() && now - deque.first() > UNCONFIRMED_TTL_MS) {
                deque.removeFirst()
                changed = true
            }
        }
        return changed
    }

    /** Follows [contentId]'s live reaction counts and starts sending this user's taps. */
    fun attach(contentId: String) {
        if (this.contentId == contentId) return
        this.contentId?.let { detach(it) }
        this.contentId = contentId
        val metricId = LIVE_PREFIX + contentId
        ReactionsRepository.subscribe(metricId)
        observeJob?.cancel()
        observeJob = viewModelScope.launch {
            launch {
                runCatching { ReactionsRepository.fetchManifest() }
            }
            ObjectManagerChangesNotifier.objectForIdListenable<ReactionMetric>(metricId).collect { wrapper ->
                wrapper.value?.let { onConfirmed(it.reactions) }
            }
        }
        if (senderJob == null) senderJob = viewModelScope.launch { sendTaps() }
    }

    fun detach(contentId: String) {
        if (this.contentId != contentId) return
        ReactionsRepository.unsubscribe(LIVE_PREFIX + contentId)
        observeJob?.cancel()
        observeJob = null
        this.contentId = null
        pending.clear()
        lastSeen = emptyMap()
        publishCounts()
    }

    /** One tap on [reactionId]: counted at once, sent with the next batch, confirmed by the next counts. */
    fun react(reactionId: String) {
        val id = contentId ?: return
        val now = System.currentTimeMillis()
        expirePending(now)
        pending.getOrPut(reactionId) { ArrayDeque() }.addLast(now)
        publishCounts()
        _arrivals.tryEmit(LiveReactionArrival(reactionId, 1, isMine = true))
        tapQueue.trySend(QueuedTap(id, reactionId))
    }

    /** New confirmed counts: this user's pending taps are confirmed first, the rest arrived from others. */
    private fun onConfirmed(counts: Map<String, Int>) {
        counts.forEach { (reactionId, count) ->
            var others = count - (lastSeen[reactionId] ?: 0)
            val mine = pending[reactionId]
            while (others > 0 && mine != null && mine.isNotEmpty()) {
                mine.removeFirst()
                others--
            }
            if (others > 0 && lastSeen.isNotEmpty()) _arrivals.tryEmit(LiveReactionArrival(reactionId, others, isMine = false))
        }
        lastSeen = counts
        expirePending(System.currentTimeMillis())
        publishCounts()
    }

    /** Sends the queued taps over the socket, at most one batch per [SEND_INTERVAL_MS]. */
    private suspend fun sendTaps() {
        for (first in tapQueue) {
            val wait = lastEmitAt + SEND_INTERVAL_MS - System.currentTimeMillis()
            if (wait > 0) delay(wait)
            val batch = mutableListOf(first)
            while (true) batch += tapQueue.tryReceive().getOrNull() ?: break
            lastEmitAt = System.currentTimeMillis()
            val value = batch.map { tap ->
                buildJsonObject { put("contentId", tap.contentId); put("reactionId", tap.reactionId) }
            }
            val body = jsonParser.encodeToString(LiveReactionMetricsRequestBody.serializer(), LiveReactionMetricsRequestBody(value))
            runCatching { UnauthedSocketService.send("/reaction/v4/live", body) }
        }
    }

    override fun onCleared() {
        // Closing the queue lets a sender loop draining it finish instead of waiting forever after
        // the view model is cleared.
        tapQueue.close()
    }

    companion object {
        // Max age of an unconfirmed optimistic tap before it's dropped.
        private const val UNCONFIRMED_TTL_MS = 8_000L
        private const val SEND_INTERVAL_MS = 500L
        /** Live counts are kept apart from the content's own reactions. */
        const val LIVE_PREFIX = "live:"

    }
}
