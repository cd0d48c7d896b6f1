/*
 * Wraps Material 3 buttons in the SDK's colors, shapes and type styles, so screens share one look.
 * Defaults come from Colors and the theme typography, and parameters override each of them. A
 * loading state disables a button rather than hiding it.
 */
package com.hedgehog.commentssdk.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.hedgehog.commentssdk.R
import com.hedgehog.commentssdk.ui.buttons.PrimaryButtonContent
import com.hedgehog.commentssdk.ui.theme.Colors
import com.hedgehog.commentssdk.ui.theme.headline12
import com.hedgehog.commentssdk.ui.theme.headline14

/** The SDK's filled button; [outlined] draws it with a border on the background instead. */
@Composable
fun PrimaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    isLoading: Boolean = false,
    textColor: Color? = null,
    containerColor: Color? = null,
    outlined: Boolean = false,
    contentPadding: PaddingValues = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
    shape: Shape = RoundedCornerShape(10.dp),
    elevation: Float = 0f,
    textStyle: TextStyle? = null,
    border: BorderStroke? = null,
) {
    // An explicit containerColor wins. Otherwise outlined buttons are transparent and filled ones
    // use buttonPrimary. The disabled color is this same color at half alpha, so loading and
    // disabled buttons fade instead of switching to another color.
    val background = containerColor ?: if (outlined) Color.Transparent else Colors.buttonPrimary
    // Tying enabled to isLoading makes a loading button ignore taps even when the caller enables
    // it. A caller's border wins; otherwise outlined buttons get a 1dp interface25 line and filled
    // ones get none.
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled && !isLoading,
        shape = shape,
        colors = ButtonDefaults.buttonColors(containerColor = background, disabledContainerColor = background.copy(alpha = 0.5f)),
        elevation = ButtonDefaults.buttonElevation(defaultElevation = elevation.dp),
        border = border ?: if (outlined) BorderStroke(1.dp, Colors.interface25) else null,
        contentPadding = contentPadding,
    ) {
        // The label color falls back to Colors.text only for outlined buttons. For filled buttons,
        // a null color is passed on to PrimaryButtonContent, whose result is then invoked as the
        // button's content.
        with(PrimaryButtonContent(textColor ?: if (outlined) Colors.text else null, textStyle, text, isLoading)) { invoke() }
    }
}

/** A bordered button on the background, as the cancel buttons are. */
@Composable
fun SdkOutlinedButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    backgroundColor: Color = Color.Transparent,
    textColor: Color = Colors.text,
    textStyle: TextStyle = MaterialTheme.typography.headline12,
    border: BorderStroke = BorderStroke(1.dp, Colors.interface25),
    height: Dp = 32.dp,
    shape: Shape = CircleShape,
    contentPadding: PaddingValues = PaddingValues(horizontal = 16.dp),
) {
    // Unlike PrimaryButton, this button has no loading state. The text is drawn directly with the
    // given color and style.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier.height(height),
        enabled = enabled,
        shape = shape,
        border = border,
        colors = ButtonDefaults.outlinedButtonColors(containerColor = backgroundColor),
        contentPadding = contentPadding,
    ) {
        Text(text = text, color = textColor, style = textStyle)
    }
}

/** The close cross of the SDK's dialogs. */
@Composable
fun CloseButton(onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true) {
    // The 24dp size is added after the caller's modifier. The description reuses the cancel
    // string, so screen readers announce the cross as cancel.
    IconButton(onClick = onClick, modifier = modifier.size(24.dp), enabled = enabled) {
        Icon(painterResource(R.drawable.btnclose), contentDescription = stringResource(R.string.cancel), tint = Colors.text)
    }
}

/** "View more comments": loads the next page; [showIcon] adds the chevron before the text. */
@Composable
fun ViewMoreCommentsButton(onClick: () -> Unit, showIcon: Boolean = true) {
    // Zero horizontal padding puts the content flush with the button's edges. The 6dp gap before
    // the text is added only when the chevron is shown.
    TextButton(onClick = onClick, contentPadding = PaddingValues(horizontal = 0.dp)) {
        if (showIcon) {
            Icon(painterResource(R.drawable.chevrondown), contentDescription = null, tint = Colors.threadButtonContent, modifier = Modifier.size(16.dp))
        }
        Text(
            text = stringResource(R.string.view_more_comments),
            color = Colors.threadButtonContent,
            style = MaterialTheme.typography.headline14,
            modifier = Modifier.padding(start = if (showIcon) 6.dp else 0.dp),
        )
    }
}

/** Shown in the input field to signed-out users: signs in; a spinner while signing in. */
@Composable
fun SignInButton(isLoading: Boolean, isDarkMode: Boolean, onClick: () -> Unit) {
    // Disabled while loading, so taps during sign-in do nothing. A 16dp spinner with a 2dp stroke
    // takes the label's place.
    TextButton(onClick = onClick, enabled = !isLoading) {
        if (isLoading) {
            CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp, color = Colors.brandPrimary)
        } else {
            Text(text = stringResource(R.string.sign_in), color = Colors.brandPrimary, style = MaterialTheme.typography.headline14)
        }
    }
}
