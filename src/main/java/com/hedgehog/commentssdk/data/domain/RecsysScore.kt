/*
 * Serializable score record with similarity, popularity and recency values, all defaulting to
 * zero; manageableId defaults to id unless given separately.
 */
package com.hedgehog.commentssdk.data.domain

import kotlinx.serialization.Serializable

@Serializable
data class RecsysScore(
    val id: String = "",
    val score: Double = 0.0,
    val similarity: Double = 0.0,
    val popularity: Double = 0.0,
    val recency: Double = 0.0,
    override val manageableId: String = id,
) : ManageableObject()
