/*
 * Wraps a comment id. id returns commentId, so equality follows it.
 */
package com.hedgehog.commentssdk.view_models.comments.base

/** A comment of a video's flat list, by its id. */
data class VodComment(val commentId: String) : BaseComment() {
    override val id: String get() = commentId
}
