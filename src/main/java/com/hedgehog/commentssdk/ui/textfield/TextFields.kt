/*
 * Builds two input fields on BasicTextField. Each paints a 1 dp border and a background in the
 * same shape, and passes layout, placeholder and counter to a content composable through
 * decorationBox. The caller owns the text: an edit only reaches onValueChange, and the field shows
 * whatever value the caller passes back. NewsOutlinedTextField works on a TextFieldValue, which
 * carries the cursor and selection as well as the text, and it tracks focus to fade its
 * placeholder. OutlinedRoundedTextField works on a plain String and has no focus tracking.
 */
package com.hedgehog.commentssdk.ui.textfield

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.hedgehog.commentssdk.ui.theme.Colors
import com.hedgehog.commentssdk.ui.theme.paragraph14

/** The input field of the comments screens: a bordered field with a placeholder, an optional counter, and slots. */
@Composable
fun NewsOutlinedTextField(
    modifier: Modifier = Modifier,
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    placeholder: String = "",
    shape: Shape = RoundedCornerShape(20.dp),
    minHeight: Dp = 40.dp,
    verticalPadding: Dp = 0.dp,
    horizontalPadding: Dp = 4.dp,
    characterLimit: Int? = null,
    trailing: @Composable (() -> Unit)? = null,
    bottom: @Composable (() -> Unit)? = null,
    cursorColor: Color = Colors.brandPrimary,
    borderColor: Color = Colors.interface25,
    onTextFieldTap: (() -> Unit)? = null,
) {
    // Kept per composition and written only by onFocusChanged; the content receives the State
    // object itself and reads it there.
    val isFocused = remember { mutableStateOf(false) }
    // Animates to 0.6 while the field is focused and back to 1 when focus leaves. It is handed on
    // as a State, not as a plain value.
    val placeholderAlpha = animateFloatAsState(if (isFocused.value) 0.6f else 1f, label = "placeholder")
    // The caller's modifier comes first in the chain, so any padding or size it sets applies
    // outside the border. Border and background use the same shape, so the fill follows the
    // rounded outline.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier
            .onFocusChanged { isFocused.value = it.isFocused }
            .border(1.dp, borderColor, shape)
            .background(Colors.primaryBackground, shape),
        textStyle = MaterialTheme.typography.paragraph14.copy(color = Colors.text),
        cursorBrush = SolidColor(cursorColor),
        decorationBox = { innerTextField ->
            NewsOutlinedTextFieldContent(
                minHeight, verticalPadding, horizontalPadding, trailing, value, bottom, characterLimit,
                onTextFieldTap, isFocused, placeholder, placeholderAlpha, innerTextField,
            )
        },
    )
}

/** A plain rounded field for a [text] string, with a placeholder and an optional counter. */
@Composable
fun OutlinedRoundedTextField(
    modifier: Modifier = Modifier,
    text: String,
    onValueChange: (String) -> Unit,
    placeholder: String = "",
    shape: RoundedCornerShape = RoundedCornerShape(10.dp),
    minHeight: Dp = 50.dp,
    horizontalPadding: Dp = 12.dp,
    characterLimit: Int? = null,
    backgroundColor: Color = Colors.primaryBackground,
    borderColor: Color = Colors.interface25,
    textStyle: TextStyle? = null,
    placeholderTextStyle: TextStyle? = null,
) {
    // Only textStyle falls back here, to paragraph14 in Colors.text; placeholderTextStyle is
    // passed on as given, even when null. The cursor is always brandPrimary.
    BasicTextField(
        value = text,
        onValueChange = onValueChange,
        modifier = modifier.border(1.dp, borderColor, shape).background(backgroundColor, shape),
        textStyle = textStyle ?: MaterialTheme.typography.paragraph14.copy(color = Colors.text),
        cursorBrush = SolidColor(Colors.brandPrimary),
        decorationBox = { innerTextField ->
            OutlinedRoundedTextFieldContent(minHeight, text, placeholder, placeholderTextStyle, horizontalPadding, characterLimit, innerTextField)
        },
    )
}
