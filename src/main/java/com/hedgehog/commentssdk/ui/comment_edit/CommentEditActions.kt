/*
 * Draws the right-aligned action row under a comment editor, with an outlined cancel button and a
 * primary save button separated by an 8 dp gap. Cancel forwards straight to onCancel. Save hands
 * the current text field value to onCommentSent, follows saveEnabled for its enabled state and
 * passes isCommentSending as its loading flag. Both buttons share the same text style, circle
 * shape, horizontal padding and 28 dp height, so the pair lines up.
 */
package com.hedgehog.commentssdk.ui.comment_edit

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.hedgehog.commentssdk.R
import com.hedgehog.commentssdk.ui.theme.Colors
import com.hedgehog.commentssdk.ui.theme.headline12
import com.hedgehog.commentssdk.ui.components.PrimaryButton
import com.hedgehog.commentssdk.ui.components.SdkOutlinedButton
import androidx.compose.foundation.layout.height



@Composable
internal fun CommentEditActions(
    onCancel: () -> Unit,
    onCommentSent: (TextFieldValue) -> Unit,
    value: TextFieldValue,
    saveEnabled: Boolean,
    isCommentSending: Boolean
) {
    val modifier = Modifier
        .padding(top = 12.dp)
        .fillMaxWidth()
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {
        SdkOutlinedButton(
            text = stringResource(R.string.cancel),
            onClick = remember(onCancel) { onCancel },
            backgroundColor = Colors.primaryBackground,
            textColor = Colors.text,
            textStyle = MaterialTheme.typography.headline12,
            border = BorderStroke(1.dp, Colors.interface25),
            height = 28.dp,
            shape = CircleShape,
            contentPadding = PaddingValues(horizontal = 12.dp)
        )
        Spacer(Modifier.width(8.dp))
        PrimaryButton(
            text = stringResource(R.string.save),
            textStyle = MaterialTheme.typography.headline12,
            onClick = remember(onCommentSent, value) { { onCommentSent(value) } },
            enabled = saveEnabled,
            isLoading = isCommentSending,
            containerColor = Colors.buttonPrimary,
            textColor = Colors.buttonPrimaryText,
            contentPadding = PaddingValues(horizontal = 12.dp),
            shape = CircleShape,
            modifier = Modifier.height(28.dp)
        )
    }
}
