/*
 * Holds a comment's place in a reply tree: its parent, depth and last-position flags.
 */
package com.hedgehog.commentssdk.view_models.comments.base

data class TreeComment(
    override val id: String,
    val parent: TreeComment?,
    val level: Int,
    val isLastOnLevel: Boolean,
    val isLastAbsolute: Boolean
) : BaseComment()
