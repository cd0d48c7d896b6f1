/*
 * Packs every argument of NewsOutlinedTextField into an object that is itself a composable
 * function of no arguments, so the whole field can be handed around as a single slot lambda. The
 * values are fixed when the object is built, so a changed text value needs a new instance.
 */
package com.hedgehog.commentssdk.ui.textfield

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Dp

internal class NewsOutlinedTextFieldLambda(
    private val modifier: Modifier,
    private val value: TextFieldValue,
    private val onValueChange: (TextFieldValue) -> Unit,
    private val placeholder: String,
    private val shape: Shape,
    private val minHeight: Dp,
    private val verticalPadding: Dp,
    private val horizontalPadding: Dp,
    private val characterLimit: Int?,
    private val trailing: @Composable (() -> Unit)?,
    private val bottom: @Composable (() -> Unit)?,
    private val cursorColor: Color,
    private val borderColor: Color,
    private val onTextFieldTap: (() -> Unit)?,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Arguments are passed by position, so their order must match NewsOutlinedTextField's
        // parameters, and a swap between same-typed ones such as the three Dp values would still
        // compile.
        NewsOutlinedTextField(
            modifier,
            value,
            onValueChange,
            placeholder,
            shape,
            minHeight,
            verticalPadding,
            horizontalPadding,
            characterLimit,
            trailing,
            bottom,
            cursorColor,
            borderColor,
            onTextFieldTap,
        )
    }
}
