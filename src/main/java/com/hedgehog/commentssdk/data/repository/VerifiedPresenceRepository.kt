package com.hedgehog.commentssdk.data.repository

import com.hedgehog.commentssdk.data.api.ApiResponse
import com.hedgehog.commentssdk.data.api.jsonParser
import com.hedgehog.commentssdk.data.domain.ManageableObject
import com.hedgehog.commentssdk.data.object_manager.ObjectManager
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.update
import kotlinx.serialization.Serializable

object VerifiedPresenceRepository {

    @Serializable
    data class ChangedPayload(
        val postId: String,
        val userId: String,
        val online: Boolean,
        val revision: Long,
    )

    @Serializable
    data class SnapshotPayload(
        val postId: String,
        val userIds: List<String> = emptyList(),
        val revision: Long,
    )

    data class Join(
        val postId: String,
        val userId: String,
    )

    internal val lock = Any()
    internal val tracker = VerifiedPresenceTracker()

    internal val _onlineUserIds = MutableStateFlow<Map<String, List<String>>>(emptyMap())

    private val _joins: MutableSharedFlow<Join> = MutableSharedFlow(
        replay = 0,
        extraBufferCapacity = 64,
    )

    val joins: SharedFlow<Join> = _joins.asSharedFlow()

    fun decodeObjects(json: String): ApiResponse<ManageableObject>? =
        try {
            jsonParser.decodeFromString(
                ApiResponse.serializer(ManageableObject.serializer()),
                json
            )
        } catch (e: Exception) {
            // Any parse failure, malformed JSON included, returns null instead of throwing.
            null
        }

    /**
     * Registers the accepted attachment objects, stores the post's online users
     * and emits a [Join] for every newly joined user.
     */
    internal fun VerifiedPresenceTracker.Applied.publish() {
        // Null attachments are skipped, so an empty or fully null list registers nothing.
        acceptedAttachments.forEach { response ->
            decodeObjects(response)?.let { ObjectManager.addObjectsFromApiResponse(it) }
        }

        // The map is updated atomically, so a concurrent publish cannot drop
        // another post's entry. Each post keeps only its latest list, replacing any earlier one.
        _onlineUserIds.update { roomMap -> roomMap + (postId to onlineUserIds) }

        // tryEmit never suspends; once 64 joins are buffered for a slow collector, further joins
        // are dropped silently, and with no replay a late subscriber never sees earlier joins.
        joinedUserIds
            .map { Join(postId = postId, userId = it) }
            .forEach(_joins::tryEmit)
    }

    /** A presence snapshot from the socket; its objects (the users) are registered when it is applied. */
    internal fun onSnapshot(json: String) {
        val payload = runCatching { jsonParser.decodeFromString(SnapshotPayload.serializer(), json) }.getOrNull() ?: return
        val applied = synchronized(lock) { tracker.applySnapshot(payload.postId, payload.revision, payload.userIds) }
        applied.copy(acceptedAttachments = if (applied.joinedUserIds.isEmpty()) emptyList() else listOf(json)).publish()
    }

    /** One user's presence change from the socket, with that user's object. */
    internal fun onChanged(json: String) {
        val payload = runCatching { jsonParser.decodeFromString(ChangedPayload.serializer(), json) }.getOrNull() ?: return
        val applied = synchronized(lock) { tracker.applyChange(payload.postId, payload.userId, payload.online, payload.revision) }
        applied.copy(acceptedAttachments = if (applied.joinedUserIds.isEmpty()) emptyList() else listOf(json)).publish()
    }
}
