package com.hedgehog.commentssdk.data.repository

/**
 * Every event carries a sourceId, so a receiver can tell which source emitted it. postId scopes
 * the event to one post.
 */
internal sealed interface CommentSyncEvent {
    /** Broadcast when a new comment appears on a post. */
    data class NewComment(
        val postId: String,
        val parentId: String,
        val commentId: String,
        val level: Int,
        val sourceId: String,
    ) : CommentSyncEvent

    /** Broadcast when a post's comment sort mode changes. */
    data class TopicSortChanged(
        val postId: String,
        val sortType: TopicSortType,
        val sourceId: String,
    ) : CommentSyncEvent

    /** Broadcast when a post's pending comments should be cleared. */
    data class PendingCommentsCleared(
        val postId: String,
        val sourceId: String,
    ) : CommentSyncEvent
}
