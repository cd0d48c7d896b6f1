/*
 * Holds every argument for one CommentEditTextField call and replays them when the object is
 * invoked, so callers can pass a single value instead of ten parameters. The object never changes
 * its arguments, so a changed value or flag needs a new instance, and invoke must run inside
 * composition.
 */
package com.hedgehog.commentssdk.ui.comment_edit

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.input.TextFieldValue

class CommentEditTextFieldLambda(
    private val modifier: Modifier,
    private val value: TextFieldValue,
    private val onValueChange: (TextFieldValue) -> Unit,
    private val onDone: () -> Unit,
    private val onFocusChanged: (TextFieldValue) -> Unit,
    private val enabled: Boolean,
    private val focusRequester: FocusRequester,
    private val shouldRequestFocus: Boolean,
    private val onTextChanged: (TextFieldValue) -> Unit,
    private val maxLength: Int?,
) {
    @Composable
    operator fun invoke() {
        // Arguments are passed by position, so their order must match CommentEditTextField's
        // parameters; onValueChange, onFocusChanged and onTextChanged share one function type, so
        // swapping any two still compiles but wires the wrong callback.
        CommentEditTextField(
            modifier,
            value,
            onValueChange,
            onDone,
            onFocusChanged,
            enabled,
            focusRequester,
            shouldRequestFocus,
            onTextChanged,
            maxLength
        )
    }

}
