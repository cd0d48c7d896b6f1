/*
 * Handles a reply tap: when new comments are allowed, it reports ReplyCTAClicked, then runs the
 * caller's action or, without one, starts a reply in the input field.
 */
package com.hedgehog.commentssdk.ui.comments_tree

import com.hedgehog.commentssdk.AnalyticsEvent
import com.hedgehog.commentssdk.CommentsSdk
import com.hedgehog.commentssdk.view_models.comments.textfield.InputFieldViewModel

internal class ReplyButtonTap(
  private val disableNewComments: Boolean, private val onReplyTap: (() -> Unit)?,
  private val inputFieldViewModel: InputFieldViewModel, private val commentId: String,
  private val nestingLevel: Int,
) : () -> Unit {
  override fun invoke() {
    // With new comments disabled, the tap does nothing, and not even analytics is sent.
    if (!disableNewComments) {
      CommentsSdk.onAnalyticsEventCallback?.invoke(AnalyticsEvent.ReplyCTAClicked)
      if (onReplyTap != null) onReplyTap() else inputFieldViewModel.replyToComment(commentId, nestingLevel)
    }
  }
}
