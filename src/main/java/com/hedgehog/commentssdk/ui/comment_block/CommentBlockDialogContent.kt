/*
 * Builds the body of the block/unblock confirmation dialog, with each string and color chosen by
 * isBlocking. A close button sits at the trailing edge above a centered inner column that holds
 * the title, a sentence naming the user, a confirm button and a cancel button. Confirm passes
 * userId to onConfirm and then calls onDismissRequest, while close and cancel call only
 * onDismissRequest, so the caller decides when the dialog stops showing.
 */
package com.hedgehog.commentssdk.ui.comment_block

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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp

import com.hedgehog.commentssdk.R
import com.hedgehog.commentssdk.ui.components.PrimaryButton
import com.hedgehog.commentssdk.ui.theme.Colors
import com.hedgehog.commentssdk.ui.theme.headline14
import com.hedgehog.commentssdk.ui.theme.headline24
import com.hedgehog.commentssdk.ui.theme.paragraph16

/**
 * Dialog content for confirming a block or unblock action.
 */
@Composable
internal fun CommentBlockDialogContent(
    isBlocking: Boolean,
    username: String,
    userId: String,
    onConfirm: (userId: String) -> Unit,
    onDismissRequest: () -> Unit,
) {
    // The outer column adds 16dp of side padding and the inner column adds another 32dp, so the
    // text sits 48dp from the outer column's edges.
    Column(
        modifier = Modifier
            .wrapContentWidth()
            .wrapContentHeight()
            .padding(horizontal = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // Aligned to End, so it stays at the trailing edge while everything else is centered. It
        // dismisses without confirming.
        com.hedgehog.commentssdk.ui.components.CloseButton(
            onClick = { onDismissRequest() },
            modifier = Modifier
                .align(Alignment.End)
                .padding(vertical = 16.dp)
        )

        Column(
            modifier = Modifier
                .padding(horizontal = 32.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // Title
            Text(
                text = stringResource(
                    if (isBlocking) R.string.block_user_title else R.string.unblock_user_title
                ),
                style = MaterialTheme.typography.headline24,
                color = Colors.text
            )

            Spacer(modifier = Modifier.height(4.dp))

            // Body
            if (isBlocking) {
                // Blocking shows the plain formatted sentence, with username filling the string's
                // format argument and no bold span.
                Text(
                    text = stringResource(R.string.block_user_confirmation, username),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.paragraph16,
                    color = Colors.dialogBodyText
                )
            } else {
                // The username inside the sentence is shown in bold
                val preText = stringResource(R.string.unblock_user_confirmation, username)
                // indexOf takes the first match and splits the sentence into three parts: the text
                // before the name, the name, and the rest. Example: if preText were "Unblock Ann?"
                // and username "Ann", userIndex is 8, giving "Unblock ", a bold "Ann" and "?".
                val userIndex = preText.indexOf(username)
                val annotatedString = buildAnnotatedString {
                    append(preText.substring(0, userIndex))
                    // The span overrides only color and weight, so the name keeps paragraph16's
                    // size but switches from dialogBodyText to the main text color.
                    withStyle(
                        SpanStyle(
                            color = Colors.text,
                            fontWeight = FontWeight.Bold
                        )
                    ) { append(username) }
                    // userIndex + username.length is the first index after the name. In the
                    // example above, 8 + 3 = 11, which leaves "?".
                    append(preText.substring(userIndex + username.length))
                }
                Text(
                    text = annotatedString,
                    textAlign = TextAlign.Center,
                    color = Colors.dialogBodyText,
                    style = MaterialTheme.typography.paragraph16
                )
            }

            // A 24dp gap separates the body from the confirm button. The other gaps are 4dp after
            // the title, 4dp before cancel and 48dp at the bottom.
            Spacer(modifier = Modifier.height(24.dp))

            // Confirm: accent red when blocking
            PrimaryButton(
                text = stringResource(if (isBlocking) R.string.yes_block else R.string.yes_unblock),
                isLoading = false,
                shape = CircleShape,
                containerColor = if (isBlocking) Colors.accentRed else Colors.unblockButtonBackground,
                textColor = if (isBlocking) Color.White else Colors.unblockButtonText,
                textStyle = MaterialTheme.typography.headline14,
                onClick = {
                    onConfirm(userId)
                    onDismissRequest()
                }
            )

            // The cancel button below reuses a shared content lambda that renders
            // CommentBlockDialogCancelText. Like the close button, it only dismisses.
            Spacer(modifier = Modifier.height(4.dp))

            // Cancel
            TextButton(
                modifier = Modifier.fillMaxWidth(),
                onClick = { onDismissRequest() },
                content = ComposableSingletonsCommentBlockDialogKt.cancelButtonContent
            )

            Spacer(modifier = Modifier.height(48.dp))
        }
    }
}
