package com.hedgehog.commentssdk.ui

import androidx.compose.runtime.staticCompositionLocalOf

/**
 * CompositionLocal used to signal which comment should be highlighted/focused in the list.
 *
 * This is a static local, so providing a new value recomposes everything beneath it. Without a
 * provider it reads null: nothing is highlighted.
 */
val LocalCommentHighlight = staticCompositionLocalOf<CommentHighlight?> { null }
