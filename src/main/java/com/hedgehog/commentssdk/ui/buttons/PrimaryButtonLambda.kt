/*
 * Packs every PrimaryButton argument into one object, so a button's configuration can be stored or
 * passed around and drawn later by invoking the object inside a composable.
 */
package com.hedgehog.commentssdk.ui.buttons

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import com.hedgehog.commentssdk.ui.components.PrimaryButton


class PrimaryButtonLambda(
    val text: String,
    val onClick: () -> Unit,
    val modifier: Modifier,
    val enabled: Boolean,
    val isLoading: Boolean,
    val textColor: Color?,
    val containerColor: Color?,
    val outlined: Boolean,
    val contentPadding: PaddingValues,
    val shape: Shape,
    val elevation: Float,
    val textStyle: TextStyle?,
    val border: BorderStroke?
) {
    @Composable
    operator fun invoke() {
        // Arguments are passed by position, so this order must match PrimaryButton's parameter
        // order; several are same-typed (enabled, isLoading and outlined are Booleans), and a
        // mismatch would compile but swap values.
        PrimaryButton(
            text,
            onClick,
            modifier,
            enabled,
            isLoading,
            textColor,
            containerColor,
            outlined,
            contentPadding,
            shape,
            elevation,
            textStyle,
            border
        )
    }
}
