package com.hedgehog.commentssdk.data.domain

import androidx.compose.runtime.staticCompositionLocalOf

/** Comment reaction settings that a screen sets for the comments below it. */
data class CommentReactionSettings(
    val reactStyle: ReactStyle? = null,
    val reactionStyle: ReactionStyle? = null,
    val reactionTagCategoryFilter: String? = null,
)

/**
 * Composition local holding the current comment reaction settings.
 *
 * This is a static local, so changing the provided value recomposes the whole provided subtree.
 * Without a provider it reads null, and UIConfig's settings apply.
 */
val LocalCommentReactionSettings = staticCompositionLocalOf<CommentReactionSettings?> { null }
