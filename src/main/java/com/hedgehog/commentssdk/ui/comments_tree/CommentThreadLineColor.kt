package com.hedgehog.commentssdk.ui.comments_tree

import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.graphics.Color
import com.hedgehog.commentssdk.ui.theme.Colors

/**
 * Overrides the colour of the expanded comments vertical line; when null the theme colour is used.
 */
val LocalCommentThreadLineColor = compositionLocalOf<Color?> {
    // Null means no override.
    null
}

/**
 * Falls back to the theme colour when no provider overrides it.
 */
@Composable
fun getCommentThreadLineColor(): Color =
    LocalCommentThreadLineColor.current ?: Colors.interface25
