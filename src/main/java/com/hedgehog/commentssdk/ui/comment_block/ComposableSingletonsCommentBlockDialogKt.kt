package com.hedgehog.commentssdk.ui.comment_block

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * Holds composable content lambdas that can be reused across recompositions of the dialog.
 */
object ComposableSingletonsCommentBlockDialogKt {
    // Content of the cancel button; it captures nothing, so one instance is shared
    val cancelButtonContent: @Composable RowScope.() -> Unit = { CommentBlockDialogCancelText() }
}
