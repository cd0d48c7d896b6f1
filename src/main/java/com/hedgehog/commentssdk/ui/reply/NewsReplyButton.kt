/*
 * Draws a pill-shaped reply chip: an arrow icon and a label in a row, inside a 26 dp bordered box
 * with a bounded ripple that calls onClick when tapped. Colours are read from the shared Colors
 * and UIConfig objects on each composition, so the icon and text share one tint and the chip
 * follows whatever style is configured.
 */
package com.hedgehog.commentssdk.ui.reply

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.hedgehog.commentssdk.R
import com.hedgehog.commentssdk.data.domain.SdkStyle
import com.hedgehog.commentssdk.ui.theme.Colors
import com.hedgehog.commentssdk.ui.theme.UIConfig

@Composable
fun NewsReplyButton(onClick: () -> Unit) {
    // Under FOX_SPORTS the fill is transparent, so only the border shows; every other style uses
    // the primary background.
    val backgroundColor = if (UIConfig.style == SdkStyle.FOX_SPORTS) Color.Transparent else Colors.primaryBackground
    // The icon and text share this tint; a null reply-specific colour falls back to the subtext
    // colour.
    val newsColor = Colors.replyButtonContent ?: Colors.subtext
    val borderColor = Colors.replyButtonBorder ?: Colors.interface25
    // Clip comes before background so the fill is rounded, and the 13 dp radius is half the 26 dp
    // height, giving fully round ends; padding comes last, so it sits inside the bordered,
    // clickable area.
    Box(
        modifier = Modifier
            .height(26.dp)
            .clip(RoundedCornerShape(13.dp))
            .background(backgroundColor)
            .border(
                width = 1.dp,
                color = borderColor,
                shape = RoundedCornerShape(13.dp)
            )
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(bounded = true),
                onClick = onClick
            )
            .padding(horizontal = 8.dp, vertical = 4.dp),
        contentAlignment = Alignment.Center
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = R.drawable.reply_arrow),
                contentDescription = stringResource(id = R.string.cd_reply),
                modifier = Modifier.size(14.dp),
                tint = newsColor
            )

            Text(
                text = stringResource(id = R.string.reply),
                color = newsColor,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}
