/*
 * Draws a 32dp round send button. It is filled with the primary color when enabled and transparent
 * when disabled. It shows a spinner while loading, otherwise a caller-supplied drawable or the
 * default Send icon. Taps are accepted only when enabled and not loading.
 */
package com.hedgehog.commentssdk.ui.buttons

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Send
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.hedgehog.commentssdk.ui.theme.Colors

/**
 * Size in dp, stored as a Float and converted with .dp; it sets both the circle and the icon size.
 */
const val BUTTON_SIZE = 32f

@Composable
fun SendButton(
    onClick: () -> Unit,
    enabled: Boolean,
    isLoading: Boolean,
    @DrawableRes iconRes: Int? = null
) {
    // clip(CircleShape) comes before background, so the rectangular fill is drawn as a circle; the
    // clip also bounds the click ripple to the circle.
    Box(
        modifier = Modifier
            .size(BUTTON_SIZE.dp)
            .clip(CircleShape)
            .background(
                shape = RectangleShape,
                color = if (enabled) Colors.buttonPrimary else Color.Transparent
            )
            .clickable(
                enabled = enabled && !isLoading,
                onClick = onClick
            ),
        contentAlignment = Alignment.Center
    ) {
        // While loading, the icon is replaced; clicks stay blocked even though an enabled button
        // keeps its filled background.
        if (isLoading) {
            CircularProgressIndicator(
                modifier = Modifier.size(12.dp),
                color = Colors.buttonPrimaryText,
                strokeWidth = 2.dp
            )
        } else {
            // A custom drawable fills the full 32dp without padding; with no iconRes, the default
            // vector gets 6dp padding plus 2dp extra on the start, leaving an 18dp by 20dp area
            // that shifts the arrow slightly toward the end. Both icons switch their tint to
            // interface25 when disabled.
            iconRes?.let {
                Icon(
                    painter = painterResource(
                        id = it
                    ),
                    contentDescription = null,
                    tint = if (enabled) Colors.buttonPrimaryText else Colors.interface25,
                    modifier = Modifier.size(BUTTON_SIZE.dp)
                )
            } ?: Icon(
                modifier = Modifier
                    .size(BUTTON_SIZE.dp)
                    .padding(6.dp)
                    .padding(start = 2.dp),
                imageVector = Icons.AutoMirrored.Rounded.Send,
                contentDescription = null,
                tint = if (enabled) Colors.buttonPrimaryText else Colors.interface25
            )
        }
    }
}
