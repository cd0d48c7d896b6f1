package com.hedgehog.commentssdk.data.repository

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * In-memory bus for comment state changes that should update list-based
 * presentations.
 */
internal object CommentSyncBus {
    /**
     * The 64-slot extra buffer lets emits proceed while collectors lag. With no replay, late
     * subscribers miss earlier events.
     */
    private val _events = MutableSharedFlow<CommentSyncEvent>(extraBufferCapacity = 64)
    val events: SharedFlow<CommentSyncEvent> = _events.asSharedFlow()

    fun emit(event: CommentSyncEvent) {
        _events.tryEmit(event)
    }

}
