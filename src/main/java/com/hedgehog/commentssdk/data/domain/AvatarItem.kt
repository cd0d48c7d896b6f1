/*
 * Serializable avatar record holding an id, category and label.
 */
package com.hedgehog.commentssdk.data.domain

import kotlinx.serialization.Serializable

@Serializable
internal data class AvatarItem(
    val id: String,
    val category: String,
    val label: String,
)
