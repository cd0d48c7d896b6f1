/*
 * Defines shared composable lambdas for the avatar picker bottom sheet: an empty gap box, loading
 * and success slots for Coil subcompose images, a cancel label and a snackbar renderer. Each is a
 * top-level value, so one instance is reused wherever a caller passes it as a slot. No lambda here
 * keeps mutable state; each reads only its parameter, theme colors and resources.
 */
package com.hedgehog.commentssdk.ui.avatar

import androidx.compose.foundation.Image
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImagePainter
import coil3.compose.SubcomposeAsyncImageScope
import com.hedgehog.commentssdk.R
import com.hedgehog.commentssdk.ui.core.IconSnackbarVisuals
import com.hedgehog.commentssdk.ui.theme.Colors
import com.hedgehog.commentssdk.ui.theme.headline14
import com.hedgehog.commentssdk.ui.theme.paragraph14
import tv.belsario.utils.StringUtils

/**
 * Has no content, so the empty Box measures zero high and takes its 12dp height from the top
 * padding.
 */
val lambda1342642132: @Composable () -> Unit = {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 12.dp),
    ) {}
}

/**
 * Success slot: draws the loaded painter cropped to fill the slot and clipped to a circle, then
 * shrunk during drawing.
 */
val lambda1992695416: @Composable SubcomposeAsyncImageScope.(state: AsyncImagePainter.State.Success) -> Unit = {
    Image(
        painter = it.painter,
        contentDescription = null,
        modifier = Modifier
            .fillMaxSize()
            .graphicsLayer {
                // 1 - 22/63.5 ≈ 0.654, so the image draws at about 65% of the slot around its
                // center. graphicsLayer scaling affects drawing only, so the measured size and
                // neighbouring layout stay unchanged.
                val scale = 1 - (22 / 63.5f)
                scaleX = scale
                scaleY = scale
            }
            .clip(CircleShape),
        contentScale = ContentScale.Crop
    )
}

/**
 * Loading slot: while the request runs, it fills the image area with Colors.interface25. The
 * circle-clipped modifier goes through StringUtils.shimmer before size and background are added.
 */
val lambda382184065: @Composable SubcomposeAsyncImageScope.(state: AsyncImagePainter.State.Loading) -> Unit = {
    Box(
        modifier = StringUtils.shimmer(Modifier.clip(CircleShape))
            .fillMaxSize()
            .background(Colors.interface25, RectangleShape)
    )
}

/**
 * Same as the success slot above except for the scale factor.
 */
val `lambda-541870757`: @Composable SubcomposeAsyncImageScope.(state: AsyncImagePainter.State.Success) -> Unit = {
    Image(
        painter = it.painter,
        contentDescription = null,
        modifier = Modifier
            .fillMaxSize()
            .graphicsLayer {
                // 1 - 21/63.5 ≈ 0.669, so this variant draws slightly larger than the other one
                // (about 67% against 65%).
                val scale = (1 - (21 / 63.5f))
                scaleX = scale
                scaleY = scale
            }
            .clip(CircleShape),
        contentScale = ContentScale.Crop
    )
}

/**
 * Content for a button's RowScope slot, showing the localized cancel string.
 */
val lambda776906941: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.cancel),
        color = Colors.text,
        style = MaterialTheme.typography.headline14,
    )
}

/**
 * Visuals that are not IconSnackbarVisuals fall back to isSuccess = true, so plain snackbars get
 * the success colors and check icon.
 */
val lambda1961268903: @Composable (SnackbarData) -> Unit = {
    val isSuccess = (it.visuals as? IconSnackbarVisuals)?.isSuccess ?: true

    val textColor = if (isSuccess) Colors.accentGreen else Colors.accentRed
    val backgroundColor = Color(if (isSuccess) 0xFFF1FBE7 else 0xFFFBE7E7)
    val borderStroke = BorderStroke(
        width = 1.dp,
        color = textColor
    )
    val container = RoundedCornerShape(4.dp)

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(backgroundColor, RoundedCornerShape(4.dp))
            .border(borderStroke, container)
            .padding(horizontal = 12.dp, vertical = 10.dp),
    ) {
        // The padding above is applied after background and border, so both outline the whole box
        // and only this row is inset.
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The icon and its 10dp spacer appear only on success. A failure shows the text alone,
            // with no leading gap.
            if (isSuccess) {
                Icon(
                    painter = painterResource(R.drawable.ic_check_circle),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = textColor
                )
                Spacer(modifier = Modifier.width(10.dp))
            }
            // Shares textColor with the border and icon, so all three switch together.
            Text(
                text = it.visuals.message,
                color = textColor,
                style = MaterialTheme.typography.paragraph14
            )
        }
    }
}
