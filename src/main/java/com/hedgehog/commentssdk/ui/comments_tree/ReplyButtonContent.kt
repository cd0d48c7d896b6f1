/*
 * Shows the reply button for one comment and wires its click to a ReplyButtonTap. The tap object
 * is remembered across recompositions and is rebuilt only when one of its five constructor inputs
 * changes.
 */
package com.hedgehog.commentssdk.ui.comments_tree

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.hedgehog.commentssdk.ui.reply.NewsReplyButton
import com.hedgehog.commentssdk.view_models.comments.textfield.InputFieldViewModel

private class ReplyButtonContent(
  private val disableNewComments: Boolean, private val onReplyTap: (() -> Unit)?,
  private val inputFieldViewModel: InputFieldViewModel,
  private val commentId: String, private val currentNestingLevel: Int,
) {
  @Composable
  operator fun invoke() {
    val onTap = remember(disableNewComments, onReplyTap, inputFieldViewModel, commentId, currentNestingLevel) {
      ReplyButtonTap(disableNewComments, onReplyTap, inputFieldViewModel, commentId, currentNestingLevel)
    }
    // The tap object is passed as a plain function.
    NewsReplyButton(onClick = onTap)
  }
}
