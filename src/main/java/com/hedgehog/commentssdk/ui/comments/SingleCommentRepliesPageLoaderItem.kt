/*
 * Shows the comment-list loading indicator as a single row of a lazy list, inset 16 dp on each
 * side.
 */
package com.hedgehog.commentssdk.ui.comments

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.hedgehog.commentssdk.ui.components.CommentListLoader

/**
 * The LazyItemScope receiver limits calls to lazy list item content.
 */
@Composable
fun LazyItemScope.SingleCommentRepliesPageLoaderItem() {
    CommentListLoader(modifier = Modifier.padding(horizontal = 16.dp))
}
