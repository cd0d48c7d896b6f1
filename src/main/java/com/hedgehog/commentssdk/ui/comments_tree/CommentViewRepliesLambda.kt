/*
 * Supplies two composable bodies for the comment tree: a replies button that opens the comments
 * screen in reply mode for one comment, and a wrapper that draws child content in a Box with a
 * start padding picked from a number. The constructor fields are typed as Any and cast in each
 * branch. Branch 0 needs a NavController and a String, and the other branch needs a TreeComment
 * and a ComposableLambdaImpl; wrong types throw ClassCastException. Both branches skip their work
 * when the change mask and the composer allow it.
 */
package com.hedgehog.commentssdk.ui.comments_tree

import android.os.Bundle
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.hedgehog.commentssdk.ui.comments.LEVEL_1_GUTTER
import com.hedgehog.commentssdk.ui.comments.STANDARD_GUTTER
import com.hedgehog.commentssdk.view_models.comments.base.TreeComment
import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2

// Two composable bodies share this class; classId picks the one to run.
class CommentViewRepliesLambda(
    val navController: Any,
    val repliesCount: Int,
    val commentId: Any,
    val classId: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, int: Int) {
        // classId 0 selects the replies button; any other value selects the padded wrapper.
        when (classId) {
            0 -> {
                if ((int and 3) != 2 || !composer.skipping) {
                    val navController = navController as NavController
                    val commentId = commentId as String
                    composer.startReplaceGroup(-1633490746)
                    // Both checks always run because or does not short-circuit, so the composer
                    // records each input for the next comparison.
                    val arg0 = composer.changedInstance(navController) or composer.changed(commentId)
                    var value = composer.rememberedValue()
                    if (arg0 || value == Composer.Empty) {
                        // Builds a Bundle holding the reply screen mode and the comment id, then
                        // navigates to the string form of VOD_COMMENTS with it; this runs only
                        // when the button is tapped.
                        value = fun() {
                            val bundle = Bundle()
                            bundle.putInt(
                                EXTRA_BUNDLE_SCREEN_MODE,
                                SCREEN_COMMENTS_IN_REPLY_MODE
                            )
                            bundle.putString(
                                EXTRA_BUNDLE_COMMENT_ID,
                                commentId
                            )
                            navController.navigate(
                                CommentsScreens.VOD_COMMENTS.toString(),
                                bundle
                            )
                        }
                        composer.updateRememberedValue(value)
                    }
                    val value2 = value as Function0<Unit>
                    composer.endReplaceGroup()
                    // A separate group stores a no-op loading handler once and never rebuilds it,
                    // because it captures nothing.
                    composer.startReplaceGroup(1849434622)
                    var loadingValue = composer.rememberedValue()
                    if (loadingValue == Composer.Empty) {
                        loadingValue = {}
                        composer.updateRememberedValue(loadingValue)
                    }
                    val onContentLoadingClick = loadingValue as Function0<Unit>
                    composer.endReplaceGroup()
                    // isContentLoading is fixed at false, so the no-op loading handler is passed
                    // only to fill the parameter.
                    RepliesButton(
                        repliesCount = repliesCount,
                        isContentLoading = false,
                        showRepliesClick = value2,
                        onContentLoadingClick = onContentLoadingClick,
                        hideIcon = false,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }

            else -> {
                if ((int and 3) != 2 || !composer.skipping) {
                    val contentAlignment: Alignment = Alignment.TopStart
                    val contentAlignment2 = contentAlignment
                    val contentAlignment3 = contentAlignment
                    val commentId = commentId as ComposableLambdaImpl
                    val navController = navController as TreeComment
                    val repliesCount = repliesCount
                    // Here repliesCount acts as a level. At 3, a parent that is null or not last
                    // on its level gives STANDARD_GUTTER - 6.dp, and a last parent gives
                    // STANDARD_GUTTER. At 1 it gives LEVEL_1_GUTTER, and at any other value it
                    // gives STANDARD_GUTTER.
                    val startPadding: Dp = if (repliesCount == 3) {
                        val parent = navController.parent
                        if (parent?.isLastOnLevel != true) {
                            STANDARD_GUTTER - 6.dp
                        } else {
                            STANDARD_GUTTER
                        }
                    } else {
                        if (repliesCount == 1) {
                            LEVEL_1_GUTTER
                        } else {
                            STANDARD_GUTTER
                        }
                    }
                    // Values above 3 ignore startPadding and use STANDARD_GUTTER. The two groups
                    // have different keys, so each Box keeps its own slots when the branch
                    // changes.
                    if (repliesCount <= 3) {
                        composer.startReplaceGroup(-477537654)
                        Box(
                            modifier = Modifier.padding(start = startPadding),
                            contentAlignment = contentAlignment2,
                            propagateMinConstraints = false,
                        ) {
                            // Draws the passed child content inside the padded Box, using the same
                            // composer.
                            commentId(composer, 0)
                        }
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-477336960)
                        Box(
                            modifier = Modifier.padding(start = STANDARD_GUTTER),
                            contentAlignment = contentAlignment3,
                            propagateMinConstraints = false,
                        ) {
                            commentId(composer, 0)
                        }
                        composer.endReplaceGroup()
                    }
                } else {
                    // Skips the whole group and keeps what was composed before.
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
