/*
 * Draws a reaction's picture loaded with Coil, or a brandPrimary dot when there is no picture.
 */
package com.hedgehog.commentssdk.ui.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage

/** A reaction's picture from [assetUrl]; a reaction without one shows a plain circle. */
@Composable
fun EmojiImage(assetUrl: String?, size: Dp = 16.dp, modifier: Modifier = Modifier) {
    // Null, empty and whitespace-only URLs all take the circle branch.
    if (assetUrl.isNullOrBlank()) {
        Box(modifier.size(size).background(Colors.brandPrimary, CircleShape))
    } else {
        // contentDescription is null, so accessibility services skip the picture.
        AsyncImage(model = assetUrl, contentDescription = null, modifier = modifier.size(size))
    }
}
