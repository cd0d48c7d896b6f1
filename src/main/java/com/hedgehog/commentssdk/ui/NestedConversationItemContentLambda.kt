/*
 * Renders one row of a comment list inside a lazy list. The row is built from `items[index]`: a
 * `CommentView` for that comment's id, followed by a separator unless the comment is the last one
 * in `comments`. `classId` picks between two layouts. With 0, only the `CommentView` gets
 * horizontal padding, and a divider with bottom padding separates rows. Any other value pads the
 * whole column and puts a 16 dp spacer between rows.
 */
package com.hedgehog.commentssdk.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.hedgehog.commentssdk.ui.comments_tree.CommentView
import com.hedgehog.commentssdk.view_models.comments.base.VodComment
import com.hedgehog.commentssdk.view_models.comments.textfield.InputFieldViewModel
import tv.belsario.ui.c.`a$a`

internal class NestedConversationItemContentLambda(
    private val items: List<VodComment>,
    private val navController: NavController,
    private val inputFieldViewModel: InputFieldViewModel,
    private val comments: List<VodComment>,
    private val classId: Int,
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // `index` must lie within `items`; the lazy list only asks for indices below the count it
        // was given.
        val comment = items[index]
        when (classId) {
            0 -> {
                Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    CommentView(
                        modifier = Modifier.padding(horizontal = 16.dp),
                        commentId = comment.id,
                        navController = navController,
                        inputFieldViewModel = inputFieldViewModel,
                    )
                    // `!=` uses `equals`, so any comment that compares equal to the last one also
                    // gets no separator. `last()` throws on an empty `comments` list.
                    if (comment != comments.last()) {
                        `a$a`.SecondaryHorizontalDivider_aM_cp0Q(3, 390, 2, 0L, currentComposer, Modifier.padding(bottom = 10.dp))
                    }
                }
            }

            else -> {
                // Padding here also indents the spacer, unlike branch 0, where it applies only to
                // `CommentView`.
                Column(modifier = Modifier.padding(horizontal = 16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    CommentView(commentId = comment.id, navController = navController, inputFieldViewModel = inputFieldViewModel)
                    if (comment != comments.last()) {
                        Spacer(Modifier.height(16.dp))
                    }
                }
            }
        }
    }
}
