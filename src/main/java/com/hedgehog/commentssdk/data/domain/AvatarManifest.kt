/*
 * Serializable container holding category names and a list of AvatarItem records.
 */
package com.hedgehog.commentssdk.data.domain

import kotlinx.serialization.Serializable

@Serializable
internal data class AvatarManifest(
    val categories: List<String>,
    val avatars: List<AvatarItem>,
)
