/*
 * Renders the dialog's cancel label from the cancel string resource, in the theme's text color and
 * headline14 style. The dialog's cancel TextButton shows it through a shared content lambda.
 */
package com.hedgehog.commentssdk.ui.comment_block

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.hedgehog.commentssdk.R
import com.hedgehog.commentssdk.ui.theme.Colors
import com.hedgehog.commentssdk.ui.theme.headline14

/**
 * Label of the dialog's cancel button.
 */
@Composable
internal fun CommentBlockDialogCancelText() {
    Text(
        text = stringResource(R.string.cancel),
        color = Colors.text,
        style = MaterialTheme.typography.headline14
    )
}
