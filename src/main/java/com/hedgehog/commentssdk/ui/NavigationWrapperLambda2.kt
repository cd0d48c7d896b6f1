/*
 * Implements a composable lambda that calls one of three composables, chosen by classId, with
 * arguments captured at construction. Each constructor stores its own arguments in the shared
 * fields under different meanings: navController, for example, holds an ApiState in branch 1 and a
 * Modifier in branch 2. invoke casts the fields back accordingly. All three branches pass
 * Updater.updateChangedFlags(changed or 1) as the first flags and the stored changed1 unchanged as
 * the second.
 */
package com.hedgehog.commentssdk.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavHostController
import com.valroto.fts.mobile.android.data.ApiState
import com.valroto.fts.mobile.android.ui.common.ModifiersKt
import com.hedgehog.commentssdk.ui.header.CommentsHeaderCompactKt
import com.hedgehog.commentssdk.view_models.AuthViewModel
import org.jsoup.internal.Normalizer

// Shared composable lambda: classId 0 draws the navigation section, 1 the API state handler, 2 the compact header.
class NavigationWrapperLambda2: Function2<Composer, Int, Unit> {
  constructor(
    controller: NavHostController,
    postId: String,
    parentCommentId: String,
    reportedCommentId: String,
    mode: ConversationViewMode,
    enableReactions: Boolean,
    disableChangeDisplayName: Boolean,
    onBack: Function0<Unit>,
    changed: Int,
    changed1: Int
  ) {
    classId = 0
    navController = controller
    this.postId = postId
    this.parentCommentId = parentCommentId
    this.reportedCommentId = reportedCommentId
    this.mode = mode
    this.enableReactions = enableReactions
    this.disableChangeDisplayName = disableChangeDisplayName
    this.onBack = onBack
    this.changed = changed
    this.changed1 = changed1
  }

  constructor(
    state: ApiState,
    onDismiss: Function0<Unit>,
    onError: Function0<Unit>,
    onSuccess: Function1<Any?, Unit>,
    showContent: Boolean,
    color: Color?,
    showLoading: Boolean,
    content: ComposableLambdaImpl,
    changed: Int,
    changed1: Int
  ) {
    // Second constructor mapping: navController takes the state, onBack the dismiss callback and
    // postId the error callback. parentCommentId takes the success callback, enableReactions takes
    // showContent, reportedCommentId the color, disableChangeDisplayName takes showLoading and
    // mode takes the content.
    classId = 1
    navController = state
    onBack = onDismiss
    postId = onError
    parentCommentId = onSuccess
    enableReactions = showContent
    reportedCommentId = color
    disableChangeDisplayName = showLoading
    mode = content
    this.changed = changed
    this.changed1 = changed1
  }

  constructor(
    postId: String,
    modifier: Modifier,
    contentPadding: PaddingValues,
    showBack: Boolean,
    showShare: Boolean,
    onBack: Function0<Unit>,
    onShare: Function0<Unit>,
    authModel: AuthViewModel,
    changed: Int,
    changed1: Int
  ) {
    // Third constructor mapping: navController holds the modifier, parentCommentId the padding and
    // reportedCommentId the share callback. The two booleans carry showBack and showShare, and
    // mode holds the auth view model.
    classId = 2
    this.postId = postId
    navController = modifier
    parentCommentId = contentPadding
    enableReactions = showBack
    disableChangeDisplayName = showShare
    this.onBack = onBack
    reportedCommentId = onShare
    mode = authModel
    this.changed = changed
    this.changed1 = changed1
  }

  override fun invoke(composer: Composer, ignored: Int) {
    when (classId) {
      0 -> {
        val controller = navController as NavHostController
        // The lowest bit is set before conversion. In the skip checks elsewhere in this package, a
        // set bit 1 makes the masked value differ from the skip value.
        val flags = Updater.updateChangedFlags(changed or 1)
        val flags1 = changed1
        Normalizer.NavigationSection(
          controller,
          postId as String,
          parentCommentId as String,
          reportedCommentId as String,
          mode as ConversationViewMode,
          enableReactions,
          disableChangeDisplayName,
          onBack,
          composer,
          flags,
          flags1
        )
      }
      1 -> {
        val state = navController as ApiState
        val onError = postId as Function0<Unit>
        val onSuccess = parentCommentId as Function1<Any?, Unit>
        // color may be null, and the nullable cast keeps it that way.
        val color = reportedCommentId as Color?
        val content = mode as ComposableLambdaImpl
        val flags = Updater.updateChangedFlags(changed or 1)
        ModifiersKt.ApiStateHandler_cE_mTA8(
          state,
          onBack,
          onError,
          onSuccess,
          enableReactions,
          color,
          disableChangeDisplayName,
          content,
          composer,
          flags,
          changed1
        )
      }
      else -> {
        val title = postId as String
        val modifier = navController as Modifier
        val contentPadding = parentCommentId as PaddingValues
        val onShare = reportedCommentId as Function0<Unit>
        val authModel = mode as AuthViewModel
        val flags = Updater.updateChangedFlags(changed or 1)
        CommentsHeaderCompactKt.CommentsHeaderCompact(
          title,
          modifier,
          contentPadding,
          enableReactions,
          disableChangeDisplayName,
          onBack,
          onShare,
          authModel,
          composer,
          flags,
          changed1
        )
      }
    }
  }

  val classId: Int
  val navController: Any?
  val postId: Any?
  val parentCommentId: Any?
  val reportedCommentId: Any?
  val mode: Any?
  val enableReactions: Boolean
  val disableChangeDisplayName: Boolean
  val onBack: Function0<Unit>
  val changed: Int
  val changed1: Int

}
