/*
 * Root composable of the comments SDK. It wraps NavigationWrapper in SdkTheme and a full-screen
 * Scaffold, and provides one remembered CommentHighlight to everything below it through
 * LocalCommentHighlight. It shows each SnackbarController event in the Scaffold's snackbar host.
 * An effect copies highlightCommentId into the highlight holder, and the remaining arguments go
 * straight to NavigationWrapper.
 */
package com.hedgehog.commentssdk

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.hedgehog.commentssdk.ui.CommentHighlight
import com.hedgehog.commentssdk.ui.ConversationViewMode
import com.hedgehog.commentssdk.ui.LocalCommentHighlight
import com.hedgehog.commentssdk.ui.core.SnackbarController
import kotlinx.coroutines.launch
import com.hedgehog.commentssdk.ui.theme.SdkTheme
import com.hedgehog.commentssdk.ui.core.IconSnackbarVisuals
import com.hedgehog.commentssdk.ui.theme.sdkScreenBackground
import com.hedgehog.commentssdk.ui.NavigationWrapper

/** Comments SDK root. */
@Composable
fun CommentsSdk(
  postId: String?,
  parentCommentId: String?,
  reportedCommentId: String?,
  mode: ConversationViewMode,
  enableReactions: Boolean,
  disableChangeDisplayName: Boolean,
  showTitle: Boolean,
  onBackToPost: (() -> Unit)?,
  highlightCommentId: String?,
) {
  val commentHighlight = remember { CommentHighlight() }
  // This effect runs again only when highlightCommentId changes, and a null id leaves any earlier
  // highlighted id in place.
  LaunchedEffect(highlightCommentId) { highlightCommentId?.let { commentHighlight.commentId = it } }

  // stringResource is composable, so it cannot be called inside the event callback; this string
  // and the context are captured here for that callback.
  val somethingWentWrong = stringResource(R.string.something_went_wrong)
  val context = LocalContext.current

  SdkTheme(SdkThemeMode.SYSTEM) {
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()

    // Shows every event sent through SnackbarController in this screen's snackbar host.
    ObserveAsEvents(SnackbarController.events, snackbarHostState) { event ->
      val message = event.message ?: event.messageKey?.let { context.getString(it) } ?: somethingWentWrong
      // The message comes from event.message first, then from messageKey resolved through context,
      // and otherwise from the generic error string. showSnackbar suspends until the snackbar is
      // dismissed, so it runs in a launched coroutine.
      scope.launch { snackbarHostState.showSnackbar(IconSnackbarVisuals(message, event.isSuccess, event.icon)) }
    }

    // With a transparent container, the sdkScreenBackground modifier shows through. The Scaffold's
    // content padding is ignored.
    Scaffold(
      modifier = Modifier.fillMaxSize().sdkScreenBackground(),
      snackbarHost = { SnackbarHost(snackbarHostState, snackbar = iconSnackbar) },
      containerColor = Color.Transparent,
    ) { _ ->
      CompositionLocalProvider(
        LocalCommentHighlight provides commentHighlight
      ) {
        NavigationWrapper(
          null,
          postId = postId,
          parentId = parentCommentId,
          reportedCommentId = reportedCommentId,
          conversationViewMode = mode,
          enableReactions = enableReactions,
          disableChangeDisplayName = disableChangeDisplayName,
          onBackToPost = onBackToPost,
        )
      }
    }
  }
}
