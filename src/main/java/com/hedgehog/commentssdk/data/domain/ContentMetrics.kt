package com.hedgehog.commentssdk.data.domain

import kotlinx.serialization.Serializable

/** Direct reply count of a post or comment. */
@Serializable
data class ContentMetrics(
    val id: String = "",
    val comments: Int = 0,
    override val manageableId: String = id,
) : ManageableObject()

/** Count of all comments below a post or comment, at any depth. */
@Serializable
data class ThreadedCommentsCount(
    val id: String = "",
    val commentsCount: Int = 0,
    override val manageableId: String = id,
) : ManageableObject()

/** Reaction counts of a post or comment, by reaction id. */
@Serializable
data class ReactionMetric(
    val id: String = "",
    val reactions: Map<String, Int> = emptyMap(),
    override val manageableId: String = id,
) : ManageableObject()

/** The signed-in user's reactions on a post or comment. */
@Serializable
data class ContentInteractions(
    val id: String = "",
    val userReactionsOnContent: List<String> = emptyList(),
    override val manageableId: String = id,
) : ManageableObject()
