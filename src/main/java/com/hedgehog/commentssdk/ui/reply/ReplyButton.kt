/*
 * Shows the uppercase reply label on a PrimaryButton.
 */
package com.hedgehog.commentssdk.ui.reply

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.hedgehog.commentssdk.R
import com.hedgehog.commentssdk.ui.components.PrimaryButton


@Composable
fun ReplyButton(onClick: () -> Unit, replyText: String, allowEmpty: Boolean) {
    // With allowEmpty true the button shows loading and stays enabled; otherwise it is enabled
    // only when replyText holds a non-whitespace character. remember keeps one no-op lambda across
    // recompositions.
    PrimaryButton(
        text = stringResource(R.string.reply).uppercase(),
        // While the flag is set, clicks do nothing
        onClick = if (allowEmpty) remember { {} } else onClick,
        enabled = allowEmpty || replyText.isNotBlank(),
        isLoading = allowEmpty
    )
}
