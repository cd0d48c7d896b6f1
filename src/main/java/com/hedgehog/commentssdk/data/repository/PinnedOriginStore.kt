package com.hedgehog.commentssdk.data.repository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

/**
 * Holds the pinned origin comment id per post and emits an [Event] whenever it changes.
 * [set] emits nothing when the value is unchanged.
 */
internal object PinnedOriginStore {
    val map = mutableMapOf<String, String?>()

    data class Event(val postId: String, val commentId: String?)

    private val _events = MutableSharedFlow<Event>(replay = 0, extraBufferCapacity = 16)
    val events: SharedFlow<Event> = _events.asSharedFlow()

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    fun get(postId: String): String? = map[postId]

    /** The pinned origin of [postId] after each change. */
    fun observe(postId: String): Flow<String?> = events.filter { it.postId == postId }.map { it.commentId }

    fun set(postId: String, commentId: String?) {
        // Clearing an id that is already absent emits nothing either.
        if (map[postId] == commentId) return
        // A null id removes the key, so the map never holds null values.
        if (commentId != null) map[postId] = commentId else map.remove(postId)
        // tryEmit does not suspend; with no replay and 16 buffered slots, an event may be dropped
        // when a collector falls that far behind.
        _events.tryEmit(Event(postId, commentId))
    }
}
