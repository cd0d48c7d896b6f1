/*
 * The public socket keeps post subscriptions alive across dropped connections. On each connection
 * it signals sessionReadyEvents. On a reconnection it first resubscribes every post that
 * PostSubscriptions holds and then signals reconnects, so listeners refetch after the
 * subscriptions are back. Presence events go to VerifiedPresenceRepository.
 */
package com.hedgehog.commentssdk.data.api

import com.hedgehog.commentssdk.CommentsSdk
import com.hedgehog.commentssdk.data.domain.User
import com.hedgehog.commentssdk.data.object_manager.ObjectManager
import com.hedgehog.commentssdk.data.repository.VerifiedPresenceRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch

/**
 * The public socket: new comments and live chat messages of the posts subscribed through
 * PostSubscriptions, and the verified users present on them.
 */
object UnauthedSocketService : SocketConnection() {
    /**
     * One slot of buffer lets tryEmit succeed while a collector is busy. With no collector the
     * signal is lost, because there is no replay.
     */
    private val _sessionReadyEvents = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    /** Emits on each connection. */
    val sessionReadyEvents: SharedFlow<Unit> = _sessionReadyEvents

    private val _reconnects = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    /** Emits on each connection after the first, when live events may have been missed. */
    val reconnects: SharedFlow<Unit> = _reconnects

    /** Verified users who joined a subscribed post. */
    val verifiedJoins: Flow<User> =
        VerifiedPresenceRepository.joins.mapNotNull { ObjectManager.get<User>(it.userId) }

    /**
     * These handlers are registered before any connect, so the first socket is wired to both
     * events.
     */
    init {
        on("/posts/presence/snapshot") { VerifiedPresenceRepository.onSnapshot(it) }
        on("/posts/presence/changed") { VerifiedPresenceRepository.onChanged(it) }
    }

    override fun query(): String = ""

    override fun onConnected(reconnect: Boolean) {
        _sessionReadyEvents.tryEmit(Unit)
        if (reconnect) {
            // The server forgets the subscriptions of a dropped connection.
            synchronized(PostSubscriptions) { PostSubscriptions.holders.keys.toList() }
                .forEach { PostSubscriptions.emitSubscribe(it) }
            _reconnects.tryEmit(Unit)
        }
    }

    /** Subscribes to [postId] once the socket is connected. */
    fun launchSubscribe(postId: String) {
        // Runs on the SDK scope, so the caller doesn't wait, and awaitConnected also starts the
        // connection.
        CommentsSdk.scope.launch {
            awaitConnected()
            PostSubscriptions.emitSubscribe(postId)
        }
    }
}
