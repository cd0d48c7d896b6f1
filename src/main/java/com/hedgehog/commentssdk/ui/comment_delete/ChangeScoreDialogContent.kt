/*
 * Shows a moderator dialog for setting a new score on one comment. The caller owns the text input
 * state and the loading flag, and passes them in. Typed text goes straight into `newScoreInput`.
 * The update button parses that text and sends it to `AdjustScoreViewModel.adjustScore` together
 * with `commentId`. `isAdjusting` is only read here, to show loading on the button, so the view
 * model or caller must keep it up to date.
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
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.hedgehog.commentssdk.R
import com.hedgehog.commentssdk.ui.theme.Colors
import com.hedgehog.commentssdk.ui.theme.headline14
import com.hedgehog.commentssdk.ui.theme.headline16
import com.hedgehog.commentssdk.ui.theme.headline24
import com.hedgehog.commentssdk.ui.theme.paragraph14
import com.hedgehog.commentssdk.ui.theme.paragraph16
import com.hedgehog.commentssdk.view_models.comments.AdjustScoreViewModel
import com.hedgehog.commentssdk.ui.components.CloseButton
import com.hedgehog.commentssdk.ui.components.PrimaryButton

/**
 * Holds no state of its own, and every value is fixed when it is constructed. Because
 * `newScoreInput` is a `MutableState` owned by the caller, text typed here outlives recomposition
 * and can be read or reset from outside.
 */
class ChangeScoreDialogContent(
    private val onDismissRequest: () -> Unit,
    private val adjustScoreViewModel: AdjustScoreViewModel,
    private val commentId: String,
    private val currentScore: Int,
    private val newScoreInput: MutableState<String>,
    private val isAdjusting: State<Boolean>
) {

    @Composable
    fun Content() {
        // The outer column adds 16.dp side padding and wraps its content. Its width therefore
        // comes from the inner column and the full-width children.
        Column(
            modifier = Modifier
                .wrapContentWidth()
                .wrapContentHeight()
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Aligned to the end of the outer column, so it sits in the top corner apart from the
            // centred content below it.
            CloseButton(
                onClick = onDismissRequest,
                modifier = Modifier
                    .align(Alignment.End)
                    .padding(vertical = 16.dp)
            )
            // Adds 32.dp of side padding on top of the outer 16.dp, giving 48.dp per side for the
            // title, field and buttons.
            Column(
                modifier = Modifier
                    .padding(horizontal = 32.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Title
                Text(
                    text = stringResource(R.string.moderator_adjust_score_title),
                    color = Colors.text,
                    style = MaterialTheme.typography.headline24
                )

                Spacer(Modifier.height(24.dp))

                // New score label
                Text(
                    text = stringResource(R.string.moderator_new_score_label),
                    color = Colors.text,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.paragraph16
                )

                // Each change in the input field below is written into `newScoreInput`. The
                // placeholder shows `currentScore` while the field is empty. The number keyboard
                // type only picks the soft keyboard, so non-digit text can still end up in the
                // state.
                Spacer(Modifier.height(8.dp))

                // New score input field
                OutlinedTextField(
                    value = newScoreInput.value,
                    onValueChange = { newScoreInput.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = {
                        Text(
                            text = "Current score $currentScore",
                            color = Colors.subtext,
                            style = MaterialTheme.typography.paragraph16
                        )
                    },
                    textStyle = MaterialTheme.typography.paragraph16.copy(
                        color = Colors.text
                    ),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true,
                    colors = TextFieldDefaults.colors(
                        focusedContainerColor = Colors.primaryBackground,
                        unfocusedContainerColor = Colors.primaryBackground,
                        focusedIndicatorColor = Colors.brandPrimary,
                        unfocusedIndicatorColor = Colors.subtext,
                        cursorColor = Colors.brandPrimary,
                    )
                )

                Spacer(Modifier.height(12.dp))

                // Warning text
                Text(
                    text = stringResource(R.string.moderator_score_warning),
                    color = Colors.subtext,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.paragraph14.copy(
                        fontSize = 12.sp
                    )
                )

                Spacer(Modifier.height(24.dp))

                // Update Score button
                PrimaryButton(
                    text = stringResource(R.string.moderator_update_score),
                    onClick = {
                        val newScore = newScoreInput.value.toIntOrNull()
                        if (newScore != null) {
                            // `toIntOrNull` yields null for empty text, text that is not a number,
                            // or values beyond Int range such as "3000000000". In those cases the
                            // click does nothing and the dialog stays open. Negative input like
                            // "-5" parses and is sent as -5. For "12" the call is
                            // `adjustScore(commentId, 12)`.
                            adjustScoreViewModel.adjustScore(
                                commentId = commentId,
                                newScore = newScore
                            )
                            // The field is cleared right after the call, without waiting for any
                            // result. The dialog is not dismissed here, so closing it after the
                            // update is left to the caller.
                            newScoreInput.value = ""
                        }
                    },
                    containerColor = Colors.accentRed,
                    textColor = Color.White,
                    enabled = true,
                    isLoading = isAdjusting.value,
                    shape = CircleShape,
                    textStyle = MaterialTheme.typography.headline14,
                )

                Spacer(Modifier.height(4.dp))

                // Uses the same `onDismissRequest` as the close button. Neither path clears
                // `newScoreInput`, so unsent text stays in the caller's state.
                TextButton(
                    onClick = onDismissRequest,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text(
                        text = stringResource(R.string.moderator_cancel),
                        color = Colors.text,
                        style = MaterialTheme.typography.headline16,
                    )
                }
                // Leaves 48.dp of space below the cancel button at the bottom of the dialog.
                Spacer(Modifier.height(48.dp))
            }
        }
    }
}
