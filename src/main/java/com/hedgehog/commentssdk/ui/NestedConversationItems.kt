/*
 * Lazy-list item helpers that each render one shared view (empty state, loader, shimmer or spacer)
 * with a fixed modifier. Callers pick one per list state inside a LazyColumn; variants of the same
 * view differ only in the padding or height they pass.
 */
package com.hedgehog.commentssdk.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.hedgehog.commentssdk.ui.components.CommentListLoader
import com.hedgehog.commentssdk.ui.components.CommentShimmer
import com.hedgehog.commentssdk.ui.empty_state.CommentsEmptyStateView

@Composable
fun LazyItemScope.NestedEmptyStateItem() {
    CommentsEmptyStateView(
        modifier = Modifier.padding(horizontal = 16.dp)
    )
}

@Composable
fun LazyItemScope.NestedCommentListLoaderItem() {
    CommentListLoader(
        modifier = Modifier.padding(horizontal = 16.dp)
    )
}

/**
 * fillParentMaxHeight is only available through the LazyItemScope receiver; it makes the empty
 * state as tall as the list's visible viewport.
 */
@Composable
fun LazyItemScope.NestedEmptyStateFillItem() {
    CommentsEmptyStateView(
        modifier = Modifier
            .fillParentMaxHeight()
            .padding(horizontal = 16.dp)
    )
}

@Composable
fun LazyItemScope.NestedCommentShimmerItem() {
    CommentShimmer(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
    )
}

/**
 * Passes no modifier, so the view keeps its own default layout with no added padding.
 */
@Composable
fun LazyItemScope.NestedEmptyStateDefaultItem() {
    CommentsEmptyStateView()
}

@Composable
fun LazyItemScope.NestedCommentListLoaderDefaultItem() {
    CommentListLoader()
}

/**
 * Same layout as NestedEmptyStateItem under a separate name.
 */
@Composable
fun LazyItemScope.VodEmptyStateItem() {
    CommentsEmptyStateView(
        modifier = Modifier.padding(horizontal = 16.dp)
    )
}

@Composable
fun LazyItemScope.VodCommentListLoaderItem() {
    CommentListLoader(
        modifier = Modifier.padding(horizontal = 16.dp)
    )
}

/**
 * A fixed 24 dp vertical gap that occupies its own list item.
 */
@Composable
fun LazyItemScope.NestedSpacerItem() {
    Spacer(modifier = Modifier.height(24.dp))
}

/**
 * padding(16.dp) pads all four sides, unlike the horizontal-only loader items above.
 */
@Composable
fun LazyItemScope.NestedCommentListLoaderPaddedItem() {
    CommentListLoader(
        modifier = Modifier.padding(16.dp)
    )
}
