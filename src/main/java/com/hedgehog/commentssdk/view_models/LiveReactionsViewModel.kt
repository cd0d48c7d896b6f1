package com.hedgehog.commentssdk.view_models

import androidx.lifecycle.ViewModel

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
internal class LiveReactionsViewModel : ViewModel() {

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

    override fun onCleared() {
        // Closing the queue lets a sender loop draining it finish instead of waiting forever after
        // the view model is cleared.
        tapQueue.close()
    }

    companion object {
        // Max age of an unconfirmed optimistic tap before it's dropped.
        private const val UNCONFIRMED_TTL_MS = 8_000L
    }
}
