/*
 * Implements a composable lambda that takes a composer and an ignored int and calls one of two
 * composables with its stored arguments. The constructor used fixes classId and decides how the
 * shared fields are read. The first constructor stores navigation-wrapper arguments. The second
 * stores video-metadata arguments in the same slots: the layout and visible-index states go in
 * commentId and reportedCommentId, and the dismiss callback goes in mode. invoke casts each field
 * back to the type its constructor stored.
 */
package com.hedgehog.commentssdk.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import com.valroto.fts.mobile.android.ui.player.PortraitPlayerScreenUiKt
import com.valroto.fts.mobile.player.model.VideoInfo
import org.jsoup.internal.Normalizer

// Shared composable lambda: classId 0 draws the navigation wrapper, 1 the video metadata.
class NavigationWrapperLambda0: Function2<Composer, Int, Unit> {
  constructor(
    modifier: Modifier,
    postId: String,
    parentCommentId: String,
    reportedCommentId: String,
    mode: ConversationViewMode,
    enableReactions: Boolean,
    disableChangeDisplayName: Boolean,
    onBack: Function0<Unit>,
    changed: Int
  ) {
    classId = 0
    this.modifier = modifier
    this.postId = postId
    commentId = parentCommentId
    this.reportedCommentId = reportedCommentId
    this.mode = mode
    this.enableReactions = enableReactions
    this.disableChangeDisplayName = disableChangeDisplayName
    this.onBack = onBack
  }

  constructor(
    info: VideoInfo,
    modifier: Modifier,
    enableReactions: Boolean,
    layoutInfo: State<*>,
    visibleIndices: State<*>,
    disableChangeDisplayName: Boolean,
    onConfirmReport: Function0<Unit>,
    onDismiss: Function0<Unit>,
    changed: Int
  ) {
    classId = 1
    // Here postId holds the VideoInfo and onBack holds the report-confirm callback.
    this.postId = info
    this.modifier = modifier
    this.enableReactions = enableReactions
    commentId = layoutInfo
    this.reportedCommentId = visibleIndices
    this.disableChangeDisplayName = disableChangeDisplayName
    this.onBack = onConfirmReport
    this.mode = onDismiss
  }

  override fun invoke(composer: Composer, ignored: Int) {
    when (classId) {
      0 -> {
        val flags = Updater.updateChangedFlags(1)
        Normalizer.NavigationWrapper(
          modifier,
          postId as String,
          commentId as String,
          reportedCommentId as String,
          mode as ConversationViewMode,
          enableReactions,
          disableChangeDisplayName,
          onBack,
          composer,
          flags
        )
      }
      else -> {
        // These casts mirror the second constructor's assignments. Because classId and the fields
        // are set together, this branch only sees values of these types.
        val info = postId as VideoInfo
        val layoutInfo = commentId as State<*>
        val visibleIndices = reportedCommentId as State<*>
        val onDismiss = mode as Function0<Unit>
        val flags = Updater.updateChangedFlags(9)
        PortraitPlayerScreenUiKt.VideoMetadata(
          info,
          modifier,
          enableReactions,
          layoutInfo,
          visibleIndices,
          disableChangeDisplayName,
          onBack,
          onDismiss,
          composer,
          flags
        )
      }
    }
  }

  val classId: Int
  val postId: Any?
  val commentId: Any?
  val reportedCommentId: Any?
  val mode: Any?
  val onBack: Function0<Unit>
  val enableReactions: Boolean
  val disableChangeDisplayName: Boolean
  val modifier: Modifier

}
