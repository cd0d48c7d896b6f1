/*
 * Renders one comment's body inside the comment tree as a function object that Compose calls with
 * a Composer and a change mask. It draws the pre-rendered text, then a bottom row whose like
 * handler calls the view model, with indent and spacing set by whether the comment has replies.
 * The like callback is stored in the composition and rebuilt only when the view model instance or
 * the comment id changes, so the bottom row gets the same reference across recompositions.
 */
package com.hedgehog.commentssdk.ui.comments_tree

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import com.hedgehog.commentssdk.data.domain.Comment
import com.hedgehog.commentssdk.ui.comments_tree.bottom_row.CommentBottomRow
import com.hedgehog.commentssdk.ui.theme.Colors
import com.hedgehog.commentssdk.view_models.comments.vod.VodNestedCommentsViewModel
import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

/**
 * Holds the values captured for one body rendering; invoke reads all of them, so they must be set
 * before Compose calls it.
 */
class CommentViewBodyLambda(
    val hasReplies: Boolean,
    val comment: Comment,
    val viewModel: VodNestedCommentsViewModel,
    val commentId: String,
    val renderedCommentBody: AnnotatedString,
    isCommentSendingState: MutableState<Boolean>,
) : Function2<Composer, Int, Unit> {
    /**
     * Exposed as read-only State; reading value inside invoke subscribes this composition, so
     * later writes to the MutableState cause a recomposition.
     */
    val isCommentSendingState: State<Boolean> = isCommentSendingState

    override fun invoke(composer: Composer, int: Int) {
        // The low two bits of the change mask equal 2 when the caller reports no changed inputs;
        // only then, and only while the composer is skipping, is the body skipped.
        if ((int and 3) != 2 || !composer.skipping) {
            Column {
                Box {
                    // The indent is 24.dp with replies and 40.dp without, so a leaf comment sits
                    // 16.dp further right.
                    Column(
                        modifier = Modifier.padding(start = if (hasReplies) 24.dp else 40.dp),
                    ) {
                        // A fresh builder copies the body on every composition so the trailing
                        // character can be added without altering renderedCommentBody.
                        val builder = AnnotatedString.Builder()
                        builder.append(
                            renderedCommentBody
                        )
                        // zero-width space after the body
                        builder.append('\u200B')
                        val annotatedString = builder.toAnnotatedString()
                        val bodySmall = MaterialTheme.typography.bodySmall
                        Text(
                            text = annotatedString,
                            color = Colors.getText(composer),
                            style = bodySmall,
                        )
                        Spacer(
                            modifier = Modifier.height(16.dp),
                        )
                        // The replace group gives the cached callback a fixed slot; each start
                        // call must be matched by endReplaceGroup.
                        composer.startReplaceGroup(-1633490746)
                        // Uses or rather than || so both changed checks run and record their
                        // values, even when the first one reports a change.
                        val arg0 = composer.changedInstance(viewModel) or
                                composer.changed(
                                    commentId
                                )
                        var value = composer.rememberedValue()
                        // Composer.Empty means nothing has been stored yet, as on the first
                        // composition.
                        if (arg0 || value == Composer.Empty) {
                            value = { it: LikeItem ->
                                viewModel.likeComment(
                                    like = it,
                                    commentId = commentId,
                                )
                            }
                            composer.updateRememberedValue(value)
                        }
                        val value2 = value as Function1<LikeItem?, Unit>
                        composer.endReplaceGroup()
                        // creationSucceeded is passed as null, while the view model's
                        // creationSucceeded flow goes to commentCreatedFlow.
                        CommentBottomRow(
                            comment = comment,
                            creationSucceeded = null,
                            onLikeTap = value2,
                            isCommentSendingState = isCommentSendingState.value,
                            commentCreatedFlow = viewModel.creationSucceeded,
                        )
                        // The bottom gap is 0.dp when replies follow and 16.dp otherwise.
                        Spacer(
                            modifier = Modifier.height(
                                if (hasReplies) 0.dp else 16.dp
                            ),
                        )
                    }
                }
            }
        } else {
            // Leaves the stored slots unchanged and jumps past this group.
            composer.skipToGroupEnd()
        }
    }
}
