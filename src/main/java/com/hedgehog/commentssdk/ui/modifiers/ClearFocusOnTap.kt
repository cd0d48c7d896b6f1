package com.hedgehog.commentssdk.ui.modifiers

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import com.hedgehog.commentssdk.view_models.comments.textfield.InputFieldViewModel

/** A tap outside the input field takes the focus from it, which closes the keyboard. */
fun Modifier.clearFocusOnTap(inputFieldViewModel: InputFieldViewModel): Modifier =
    pointerInput(inputFieldViewModel) { detectTapGestures { inputFieldViewModel.setFocused(false) } }
