/*
 * Shows an outlined edit field that reports its focus changes to the caller, with the Cancel and
 * Save actions below it. The field's value is owned by the caller, and Save hands back only the
 * current text.
 */
package com.hedgehog.commentssdk.ui.comment_edit

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.text.input.TextFieldValue
import com.hedgehog.commentssdk.ui.textfield.NewsOutlinedTextField

/** The input field while the user edits a comment: the text, then Cancel and Save. */
@Composable
fun CommentEditTextField(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    onCancel: () -> Unit,
    onSave: (String) -> Unit,
    isDarkMode: Boolean,
    focusRequester: FocusRequester,
    saveEnabled: Boolean,
    onFocusChanged: (Boolean) -> Unit,
    maxLength: Int?,
) {
    Column(Modifier.fillMaxWidth()) {
        // The caller's focusRequester lets it focus the field from outside, and maxLength is
        // passed as the field's character limit.
        NewsOutlinedTextField(
            modifier = Modifier.fillMaxWidth().focusRequester(focusRequester).onFocusChanged { onFocusChanged(it.isFocused) },
            value = value,
            onValueChange = onValueChange,
            characterLimit = maxLength,
        )
        // Save takes the current TextFieldValue and passes only its text to onSave.
        CommentEditActions(onCancel, { onSave(it.text) }, value, saveEnabled, false)
    }
}
