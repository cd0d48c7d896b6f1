/*
 * Wraps every argument of OutlinedRoundedTextField in an object that is itself a composable
 * lambda, so the field can be stored or passed around and drawn later. Invoking it forwards each
 * stored value unchanged.
 */
package com.hedgehog.commentssdk.ui.textfield

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

/**
 * All values are fixed at construction, so showing new text after onValueChange fires needs a new
 * instance.
 */
class OutlinedRoundedTextFieldCall(
    private val modifier: Modifier,
    private val text: String,
    private val onValueChange: (String) -> Unit,
    private val placeholder: String,
    private val shape: RoundedCornerShape,
    private val minHeight: Dp,
    private val horizontalPadding: Dp,
    private val characterLimit: Int?,
    private val backgroundColor: Color,
    private val borderColor: Color,
    private val textStyle: TextStyle?,
    private val placeholderTextStyle: TextStyle?
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Each argument maps one to one to a constructor value, and the nullable textStyle,
        // placeholderTextStyle and characterLimit pass through as null without defaults here.
        OutlinedRoundedTextField(
            modifier = modifier,
            text = text,
            onValueChange = onValueChange,
            placeholder = placeholder,
            shape = shape,
            minHeight = minHeight,
            horizontalPadding = horizontalPadding,
            characterLimit = characterLimit,
            backgroundColor = backgroundColor,
            borderColor = borderColor,
            textStyle = textStyle,
            placeholderTextStyle = placeholderTextStyle
        )
    }
}
