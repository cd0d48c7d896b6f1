package com.hedgehog.commentssdk.data.object_manager

import com.hedgehog.commentssdk.data.domain.BlockContent
import com.hedgehog.commentssdk.data.domain.ReactionManifest
import com.hedgehog.commentssdk.data.domain.UserAuthData

/** Id suffixes ("~" + lowercased simple type name) of pinned object types. */
val PINNED_TYPE_SUFFIXES = listOf(
    BlockContent::class,
    ReactionManifest::class,
    UserAuthData::class,
).map { "~${it.simpleName?.lowercase()}" }
