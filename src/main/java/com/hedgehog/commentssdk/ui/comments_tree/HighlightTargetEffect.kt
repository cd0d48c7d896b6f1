/*
 * Clears the pending highlight when this comment is the target and the screen came from a
 * notification; for any other target it launches the flash animation in the given scope instead.
 */
package com.hedgehog.commentssdk.ui.comments_tree

import androidx.compose.animation.core.Animatable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import com.hedgehog.commentssdk.ui.CommentHighlight

private suspend fun highlightTargetEffect(
  isHighlightTarget: Boolean, isFromNotification: Boolean,
  commentHighlight: CommentHighlight?, commentId: String,
  coroutineScope: CoroutineScope, highlightFlash: Animatable<*, *>,
) {
  if (!isHighlightTarget) return
  if (isFromNotification) {
    if (commentHighlight != null && commentHighlight.commentId == commentId) {
      // Nulling the id consumes the highlight, so a later call for the same comment no longer
      // matches it.
      commentHighlight.commentId = null
    }
  } else {
    coroutineScope.launch { highlightFlash.flashHighlight(commentHighlight, commentId) }
  }
}
