/*
 * Builds the body of a moderator's confirm-removal prompt: a close button at the top end, a title,
 * a centered description, a red full-width confirm button and a cancel text button. The close
 * button and cancel both call onDismissRequest. Confirm only hands commentId to
 * deleteViewModel.deleteTopic. The isDeleting state is read during composition and passed to the
 * confirm button's isLoading, so the button's loading state follows that flag whenever its owner
 * changes it.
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.hedgehog.commentssdk.R
import com.hedgehog.commentssdk.ui.components.CloseButton
import com.hedgehog.commentssdk.ui.components.PrimaryButton
import com.hedgehog.commentssdk.ui.theme.Colors
import com.hedgehog.commentssdk.ui.theme.headline14
import com.hedgehog.commentssdk.ui.theme.headline24
import com.hedgehog.commentssdk.ui.theme.paragraph16
import com.hedgehog.commentssdk.view_models.comments.DeleteTopicViewModel

/**
 * isDeleting is passed as a State rather than a plain Boolean, so its value is read inside this
 * composable and this content recomposes when the flag changes.
 */
@Composable
internal fun ModeratorRemoveDialogContent(
    onDismissRequest: () -> Unit,
    deleteViewModel: DeleteTopicViewModel,
    commentId: String,
    isDeleting: State<Boolean>,
) {
    Column(
        modifier =
            Modifier
                .wrapContentWidth()
                .wrapContentHeight()
                .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Alignment.End follows layout direction, so the close button sits at the right in
        // left-to-right locales and at the left in right-to-left ones; its 16dp vertical padding
        // spaces it from the title.
        CloseButton(
            onClick = { onDismissRequest() },
            modifier =
                Modifier
                    .align(Alignment.End)
                    .padding(vertical = 16.dp),
        )
        // This inner column adds 32dp on each side on top of the outer 16dp, so the text and
        // buttons are inset 16 + 32 = 48dp from each edge of the outer column.
        Column(
            modifier =
                Modifier
                    .padding(horizontal = 32.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(R.string.moderator_remove_comment_title),
                color = Colors.text,
                style = MaterialTheme.typography.headline24,
            )

            Spacer(modifier = Modifier.height(4.dp))

            Text(
                text = stringResource(R.string.moderator_remove_comment_description),
                style = MaterialTheme.typography.paragraph16,
                color = Colors.subtext,
                textAlign = TextAlign.Center,
            )

            Spacer(modifier = Modifier.height(24.dp))

            // Confirming does not call onDismissRequest; it only passes commentId to deleteTopic,
            // while isDeleting.value, re-read on each recomposition, drives the loading state.
            PrimaryButton(
                text = stringResource(R.string.moderator_yes_remove),
                onClick = { deleteViewModel.deleteTopic(commentId) },
                isLoading = isDeleting.value,
                containerColor = Colors.accentRed,
                textColor = Color.White,
                modifier = Modifier.fillMaxWidth(),
                shape = CircleShape,
                textStyle = MaterialTheme.typography.headline14,
            )

            Spacer(modifier = Modifier.height(4.dp))

            // Cancel and the close button share onDismissRequest, so both give the same result.
            TextButton(
                onClick = { onDismissRequest() },
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(stringResource(R.string.cancel))
            }

            Spacer(modifier = Modifier.height(48.dp))
        }
    }
}
