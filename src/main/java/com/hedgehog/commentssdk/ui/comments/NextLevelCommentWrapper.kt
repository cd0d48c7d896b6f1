/*
 * Builds the indent and connector lines around a comment from its place in the tree.
 * LevelCommentWrapper starts with the comment's own curved connector from NextLevelCommentWrapper.
 * It then nests that connector inside one applyParentWrapper layer for each ancestor at level 1 or
 * 2, with the shallowest ancestor as the outermost layer.
 */
package com.hedgehog.commentssdk.ui.comments

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.hedgehog.commentssdk.ui.comments_tree.VerticalLineWrapper
import com.hedgehog.commentssdk.view_models.comments.base.TreeComment


@Composable
internal fun LevelCommentWrapper(
    treeComment: TreeComment,
    content: @Composable () -> Unit
) {
    if (treeComment.level == 0) {
        content()
        return
    }

    val baseWrapper: (@Composable () -> Unit) = {
        NextLevelCommentWrapper(treeComment.parent, treeComment.level, content, treeComment.isLastOnLevel)
    }

    // Wrap the content once per ancestor above the root, innermost first.
    var currentWrapper: (@Composable () -> Unit) = baseWrapper
    var parent = treeComment.parent
    while (parent != null && parent.level > 0) {
        // These copies make each lambda capture this pass's values; capturing the vars would leave
        // the last wrapper calling itself.
        val parentLocal = parent
        val wrapperToApply = currentWrapper
        // Ancestors deeper than level 2 add no layer. For a level-3 comment under levels 2, 1 and
        // root 0, the result is level1.applyParentWrapper { level2.applyParentWrapper {
        // NextLevelCommentWrapper(...) } }.
        currentWrapper = {
            if (parentLocal.level <= 2) {
                parentLocal.applyParentWrapper(wrapperToApply)
            } else {
                wrapperToApply()
            }
        }
        parent = parent.parent
    }

    currentWrapper()
}

/**
 * Content at nesting [level] under [parent]: the curved line from the parent's line, or past level
 * 3 only an indent. [isLast] ends the parent's line at this content.
 */
@Composable
internal fun NextLevelCommentWrapper(parent: TreeComment?, level: Int, content: @Composable () -> Unit, isLast: Boolean = true) {
    if (level <= 3) {
        val gutter = when (level) {
            3 -> {
                // At level 3 the gutter is 6 dp narrower unless the grandparent is last on its
                // level; a null grandparent also gets the narrower gutter.
                val grandparent = parent?.parent
                if (grandparent?.isLastOnLevel == true) STANDARD_GUTTER else STANDARD_GUTTER - 6.dp
            }

            1 -> LEVEL_1_GUTTER
            else -> STANDARD_GUTTER
        }

        // The line wrapper takes a zero-based level, so a level-1 comment passes 0.
        VerticalLineWrapper(
            true,
            indent = gutter,
            level = level - 1,
            isLastItem = isLast,
            isCurved = true
        ) {
            content()
        }
    } else {
        Box(
            modifier = Modifier.padding(start = STANDARD_GUTTER),
            contentAlignment = Alignment.TopStart
        ) { content() }
    }
}

@Composable
fun TreeComment.applyParentWrapper(content: @Composable () -> Unit) {
    // Small horizontal correction so nested lines align with their parent's line.
    val calculatedOffset = if (level == 1 && parent != null && parent!!.level == 0 && isLastOnLevel) {
        4f
    } else if (level == 2 && isLastOnLevel && parent != null && !parent!!.isLastOnLevel) {
        0f
    } else if (level == 2 && parent != null && !parent!!.isLastOnLevel) {
        -4f
    } else {
        0f
    }

    // Only an ancestor with later siblings keeps its line running beside its descendants; a last
    // one only indents, e.g. a last level-1 child of a root gets PARENT_PADDING_LAST + 4 dp.
    if (!isLastOnLevel) {
        VerticalLineWrapper(
            true,
            level = level - 1,
            isLastItem = isLastOnLevel,
            isCurved = false
        ) {
            Box(
                modifier = Modifier.padding(start = PARENT_PADDING_NORMAL + calculatedOffset.dp),
                contentAlignment = Alignment.TopStart
            ) { content() }
        }
    } else {
        Box(
            modifier = Modifier.padding(start = PARENT_PADDING_LAST + calculatedOffset.dp),
            contentAlignment = Alignment.TopStart
        ) { content() }
    }
}
