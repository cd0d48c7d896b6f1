/*
 * The authed socket: query() gives null while signed out, so connect does nothing until a token
 * exists.
 */
package com.hedgehog.commentssdk.data.api

import com.hedgehog.commentssdk.data.repository.AuthRepository

/**
 * The signed-in user's socket: events about their own live chat messages, and the recsys batches.
 * Connects only with a session; AuthRepository reconnects it when the account changes.
 */
object SocketsService : SocketConnection() {
    override fun query(): String? = AuthRepository.token?.let { "token=$it" }

    /**
     * Suspends until the socket is connected.
     */
    suspend fun emitWhenReady(event: String, arg: String) = send(event, arg)
}
