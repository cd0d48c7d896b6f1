/*
 * Pairs a deleted comment's id with the id of its parent.
 */
package com.hedgehog.commentssdk.data.repository

internal data class DeletedComment(
    val commentId: String,
    val parentId: String
)
