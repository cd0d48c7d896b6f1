package com.hedgehog.commentssdk.data.domain

import com.hedgehog.commentssdk.data.serializers.InstantSerializer
import java.time.Instant
import kotlinx.serialization.Serializable

/**
 * A comment: a topic on a post ([parentPost] or [parentLink]) or a reply to a comment ([parentComment]),
 * with [threadParent] naming the top of its thread. A deleted comment keeps its place with [deleted] set.
 */
@Serializable
data class Comment(
    val id: String = "",
    val creator: String = "",
    val body: String? = null,
    val atIds: List<String> = emptyList(),
    @Serializable(InstantSerializer::class) val created: Instant? = null,
    @Serializable(InstantSerializer::class) val updated: Instant? = null,
    val parentPost: String? = null,
    val parentLink: String? = null,
    val parentComment: String? = null,
    val threadParent: String? = null,
    val deleted: Boolean? = false,
    val edited: Boolean = false,
    val score: Int? = null,
    val pinned: Boolean = false,
    @Serializable(InstantSerializer::class) val pinnedAt: Instant? = null,
    val featured: Boolean = false,
    override val manageableId: String = id,
) : ManageableObject()
