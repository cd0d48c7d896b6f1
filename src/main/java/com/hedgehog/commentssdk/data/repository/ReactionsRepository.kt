/*
 * Keeps reaction state in ObjectManager through two paths: REST answers passed through register,
 * and socket updates decoded by the handler that the object's init registers. subscribe and
 * unsubscribe manage interest in each post on the unauthenticated socket.
 */
package com.hedgehog.commentssdk.data.repository

import com.hedgehog.commentssdk.CommentsSdk
import com.hedgehog.commentssdk.data.api.ApiClient
import com.hedgehog.commentssdk.data.api.ApiResponse
import com.hedgehog.commentssdk.data.api.UnauthedSocketService
import com.hedgehog.commentssdk.data.api.jsonParser
import com.hedgehog.commentssdk.data.domain.ManageableObject
import com.hedgehog.commentssdk.data.object_manager.ObjectManager
import kotlinx.coroutines.launch
import retrofit2.HttpException
import retrofit2.Response

/**
 * Reactions on posts and comments: the manifest of reactions on offer, the signed-in user's own, and
 * live count updates ("/reaction/v4/updated", ReactionMetric objects) for the subscribed ids.
 */
object ReactionsRepository {
    /**
     * Runs once, on first use of ReactionsRepository, so the handler is registered a single time.
     */
    init {
        // Messages that fail to decode are dropped.
        UnauthedSocketService.on("/reaction/v4/updated") { json ->
            runCatching { jsonParser.decodeFromString(ApiResponse.serializer(ManageableObject.serializer()), json) }
                .getOrNull()?.let { ObjectManager.addObjectsFromApiResponse(it) }
        }
    }

    fun subscribe(postId: String) {
        // Registered under reaction_subscribe_<postId>, the same key unsubscribe removes.
        UnauthedSocketService.registerReplayEvent("reaction_subscribe_$postId", "/reaction/v4/subscribe", postId)
        // send runs in a coroutine on CommentsSdk.scope, so subscribe returns at once.
        CommentsSdk.scope.launch { UnauthedSocketService.send("/reaction/v4/subscribe", postId) }
    }

    fun unsubscribe(postId: String) {
        UnauthedSocketService.unregisterReplayEvent("reaction_subscribe_$postId")
        // Sent only while the socket is connected.
        UnauthedSocketService.emitIfConnected(postId, "/reaction/v4/unsubscribe")
    }

    /** Loads the ReactionManifest object. */
    suspend fun fetchManifest() = register(ApiClient.unauthedInstance.getReactionManifest())

    /** Adds the signed-in user's [reactionId] to [contentId]; the answer updates its counts and interactions. */
    suspend fun setReaction(contentId: String, reactionId: String) =
        register(ApiClient.instance.setReaction(contentId, reactionId))

    /**
     * Uses the authenticated client, as setReaction does.
     */
    suspend fun deleteReaction(contentId: String, reactionId: String) =
        register(ApiClient.instance.deleteReaction(contentId, reactionId))

    private fun register(response: Response<ApiResponse<Unit>>) {
        // A missing body throws HttpException; otherwise every object in the body is cached.
        ObjectManager.addObjectsFromApiResponse(response.body() ?: throw HttpException(response))
    }
}
