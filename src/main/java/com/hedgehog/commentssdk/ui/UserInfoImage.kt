/*
 * Draws an already loaded Coil image as a circular crop that fills its parent's bounds. It accepts
 * only the Success state, so callers handle loading and error states themselves.
 */
package com.hedgehog.commentssdk.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import coil3.compose.AsyncImagePainter

@Composable
fun UserInfoImage(state: AsyncImagePainter.State.Success) {
    // contentDescription is null, so accessibility services skip this image.
    Image(
        modifier = Modifier
            .fillMaxSize()
            .graphicsLayer { alpha = 1.0f }
            .clip(CircleShape),
        painter = state.painter,
        contentScale = ContentScale.Crop,
        contentDescription = null
    )
}
