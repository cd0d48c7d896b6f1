/*
 * Draws the body of a confirm-delete dialog for one comment: a close button, a title, an
 * explanation, a red-outlined delete button and a cancel button. The close and cancel buttons call
 * the caller's dismiss callback. The delete button calls the view model through a remembered
 * CommentDeleteDialogDeleteLambda and does not dismiss by itself. invoke reads the isDeleting
 * State during composition, so the delete button's loading state redraws whenever that value
 * changes.
 */
package com.hedgehog.commentssdk.ui.comment_delete

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.hedgehog.commentssdk.R
import com.hedgehog.commentssdk.ui.theme.Colors
import com.hedgehog.commentssdk.ui.theme.headline14
import com.hedgehog.commentssdk.ui.theme.headline24
import com.hedgehog.commentssdk.ui.theme.paragraph16
import com.hedgehog.commentssdk.view_models.comments.DeleteTopicViewModel
import com.hedgehog.commentssdk.ui.components.CloseButton
import com.hedgehog.commentssdk.ui.components.PrimaryButton
import androidx.compose.foundation.BorderStroke



/**
 * All four values are fixed when the object is built, so showing a different comment needs a new
 * instance.
 */
class CommentDeleteDialogContent(
    private val onDismissRequest: () -> Unit,
    private val deleteViewModel: DeleteTopicViewModel,
    private val commentId: String,
    private val isDeleting: State<Boolean>
) {
    @Composable
    operator fun invoke() {
        // The outer column sizes to its content and adds 16dp on each side. With the inner
        // column's 32dp, the text sits 48dp in from the outer edges.
        Column(
            modifier = Modifier
                .wrapContentWidth(Alignment.CenterHorizontally)
                .wrapContentHeight(Alignment.CenterVertically)
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally

        ) {
            // Aligning to End puts the close button in the top trailing corner, above the centred
            // content.
            CloseButton(
                onClick = { onDismissRequest() },
                modifier = Modifier
                .align(Alignment.End)
                .padding(vertical = 16.dp)
            )
            Column(
                modifier = Modifier.padding(horizontal = 32.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(R.string.delete_comment_title),
                    color = Colors.text,
                    style = MaterialTheme.typography.headline24
                )
                // The spacers leave 4dp between the title and the text, 24dp before the delete
                // button, 4dp between the two buttons and 48dp at the bottom.
                Spacer(modifier = Modifier
                .height(4.dp))
                Text(
                    text = stringResource(R.string.delete_comment_confirmation),
                    color = Colors.dialogBodyText,
                    style = MaterialTheme.typography.paragraph16,
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier
                .height(24.dp))
                // Outlined style: a white fill with a 1dp red border and a red label, in a pill
                // shape from CircleShape.
                PrimaryButton(
                    border = BorderStroke(1.dp, Colors.accentRed),
                    containerColor = Color.White,
                    textColor = Colors.accentRed,
                    text = stringResource(R.string.delete_comment),
                    onClick = remember(deleteViewModel, commentId) {
                        // Remembered on the view model and comment id, so recompositions caused by
                        // isDeleting reuse the same onClick object instead of building a new one.
                        CommentDeleteDialogDeleteLambda(
                            viewModel = deleteViewModel,
                            commentId = commentId
                        )
                    },
                    isLoading = isDeleting.value,
                    shape = CircleShape,
                    textStyle = MaterialTheme.typography.headline14
                )
                Spacer(modifier = Modifier
                .height(4.dp))
                // Cancel fills the inner column's width and calls the same dismiss callback as the
                // close button.
                TextButton(
                    onClick = { onDismissRequest() },
                    modifier = Modifier.fillMaxWidth(1.0f),
                    content = {
                        Text(
                            text = stringResource(R.string.cancel),
                            color = Colors.text,
                            style = MaterialTheme.typography.headline14
                        )
                    }
                )
                Spacer(modifier = Modifier
                .height(48.dp))
            }
        }
    }
}
