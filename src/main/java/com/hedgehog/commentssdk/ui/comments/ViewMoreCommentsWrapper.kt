/*
 * Builds the nesting around "view more" comment content from a comment's ancestor chain.
 * ViewMoreCommentsWrapper walks parent links up to the root and wraps the content in one more
 * composable lambda at each step. Each lambda goes through applyParentWrapper, so the highest
 * ancestor below the root ends up as the outermost wrapper. applyParentWrapper reads that
 * ancestor's level, last-on-level flag and parent to pick a start padding and whether to draw a
 * straight vertical line.
 */
package com.hedgehog.commentssdk.ui.comments

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.hedgehog.commentssdk.ui.comments_tree.VerticalLineWrapper
import com.hedgehog.commentssdk.view_models.comments.base.TreeComment

val LEVEL_1_GUTTER = 24.dp
val STANDARD_GUTTER = 20.dp
val PARENT_PADDING_NORMAL = 14.dp
val PARENT_PADDING_LAST = 30.dp

@Composable
fun ViewMoreCommentsWrapper(
    parentComment: TreeComment,
    content: @Composable () -> Unit,
) {
    val level = parentComment.level + 1
    var wrappedContent: @Composable () -> Unit =
        @Composable { NextLevelCommentWrapper(parentComment, level, content) }
    // Every ancestor above the root adds one more wrapper around the content
    var parent: TreeComment? = parentComment
    // The loop stops at level 0 or a null parent, so the root never adds a wrapper. For example, a
    // level-2 parent whose parent is at level 1 gets two wrappers, with the level-1 one outside.
    while (parent != null && parent.level > 0) {
        // These copies are vals because a lambda captures a var by reference. Without them, every
        // wrapper would see the final values, a null parent and a lambda that calls itself.
        val current: TreeComment = parent
        val inner = wrappedContent
        wrappedContent =
            @Composable { applyParentWrapper(parent = current, applyContent = inner) }
        parent = parent.parent
    }
    wrappedContent()
}

@Composable
fun applyParentWrapper(parent: TreeComment, applyContent: @Composable () -> Unit) {
    val parentLevel = parent.level
    val isParentLastLevel = parent.isLastOnLevel
    val parentParent = parent.parent
    val isGrandparent =
        if (parentLevel == 1 && parentParent != null && parentParent.level == 0 && isParentLastLevel) true else false
    val parentWithSingleGrandparent =
        if (parentLevel == 2 && isParentLastLevel && parentParent?.isLastOnLevel == false) true else false
    val parentGrandparentLastLevel =
        if (parentLevel == 2 && parentParent?.isLastOnLevel == false) true else false
    // Worked cases: a level-1 parent that is last on its level, under a level-0 parent, gets 30 +
    // 4 = 34dp. A level-2 parent that is not last, under a parent that is not last, gets 14 - 4 =
    // 10dp.
    val verticalLineOffset = if (isGrandparent) 4.dp
    else if (parentWithSingleGrandparent) 0.dp
    else if (parentGrandparentLastLevel) -4.dp
    else 0.dp

    // Only an ancestor that is not last on its level draws the line, at level parentLevel - 1.
    if (!isParentLastLevel) {
        VerticalLineWrapper(
            showLine = true,
            level = parentLevel - 1,
            isCurved = false
        ) {
            Box(
                modifier = Modifier
                    .padding(start = PARENT_PADDING_NORMAL + verticalLineOffset)
            ) {
                applyContent()
            }
        }
    } else {
        Box(
            modifier = Modifier
                .padding(start = PARENT_PADDING_LAST + verticalLineOffset)
        ) {
            applyContent()
        }
    }
}
