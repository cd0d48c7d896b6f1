/*
 * Registers the comments navigation graph: invoke receives a NavGraphBuilder and adds seven
 * destinations in order. Each destination wraps a content lambda in a ComposableLambdaImpl. The
 * conversation parameters captured by the constructor reach only the "comments" destination, while
 * the others receive just the controller, the reactions flag or the post id. Each route with a
 * placeholder declares a matching navArgument, so its content can read the value from the
 * back-stack entry's arguments.
 */
package com.hedgehog.commentssdk.ui

import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.core.app.NavUtils
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import coil3.decode.ImageSourceKt

// Builds the comments navigation graph.
class NavigationWrapperNavHostLambda(
  val postId: String,
  val parentCommentId: String,
  val reportedCommentId: String,
  val controller: NavHostController,
  val mode: ConversationViewMode,
  val enableReactions: Boolean,
  val disableChangeDisplayName: Boolean,
  val onBackToPost: () -> Unit
): (NavGraphBuilder) -> Unit {
  override fun invoke(navigation: NavGraphBuilder) {
    val commentsContent = NavigationSectionContent1(
      postId,
      parentCommentId,
      reportedCommentId,
      controller,
      mode,
      enableReactions,
      disableChangeDisplayName,
      onBackToPost
    )
    NavUtils.`composable$default`(
      navigation,
      "comments",
      null,
      ComposableLambdaImpl(commentsContent, true, 1561467795),
      254
    )
    val singleRepliesArgs = listOf(
      ImageSourceKt.navArgument("commentId", `UserInfoKt$$ExternalSyntheticLambda1`(10))
    )
    // The id argument selects the body. For NavigationSectionContent3, 0 gives single replies and
    // 1 gives the announcement chat. For NavigationSectionContent5, 0, 1 and 2 give replies, edit
    // and blocked accounts.
    val singleRepliesContent = NavigationSectionContent3(controller, enableReactions, 0)
    NavUtils.`composable$default`(
      navigation,
      "single-replies/{commentId}",
      singleRepliesArgs,
      ComposableLambdaImpl(singleRepliesContent, true, -1098584196),
      252
    )
    val repliesArgs = listOf(
      ImageSourceKt.navArgument("commentId", `UserInfoKt$$ExternalSyntheticLambda1`(11))
    )
    val repliesContent = NavigationSectionContent5(0, controller)
    NavUtils.`composable$default`(
      navigation,
      "replies/{commentId}",
      repliesArgs,
      ComposableLambdaImpl(repliesContent, true, 1384815899),
      252
    )
    val editArgs = listOf(
      ImageSourceKt.navArgument("commentId", `UserInfoKt$$ExternalSyntheticLambda1`(12))
    )
    val editContent = NavigationSectionContent5(1, controller)
    NavUtils.`composable$default`(
      navigation,
      "edit/{commentId}",
      editArgs,
      ComposableLambdaImpl(editContent, true, -426751302),
      252
    )
    val blockedAccountsContent = NavigationSectionContent5(2, controller)
    NavUtils.`composable$default`(
      navigation,
      "blocked-accounts",
      null,
      ComposableLambdaImpl(blockedAccountsContent, true, 2056648793),
      254
    )
    val announcementArgs = listOf(
      ImageSourceKt.navArgument("announcementId", `UserInfoKt$$ExternalSyntheticLambda1`(13))
    )
    val announcementContent = NavigationSectionContent3(controller, enableReactions, 1)
    NavUtils.`composable$default`(
      navigation,
      "announcement-chat/{announcementId}",
      announcementArgs,
      ComposableLambdaImpl(announcementContent, true, 245081592),
      252
    )
    // The notification center stores postId as its second field, which branch 0 of
    // NavigationSectionContent11 casts back to String.
    val notificationCenterContent = NavigationSectionContent11(0, controller, postId)
    NavUtils.`composable$default`(
      navigation,
      "notification-center",
      null,
      ComposableLambdaImpl(notificationCenterContent, true, -1566485609),
      254
    )
  }
}
