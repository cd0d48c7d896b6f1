/*
 * Renders a pill-shaped dark banner with a user's avatar, a bold title built from a string
 * resource and the display name, a verified chip, and a fixed "now" label at the right. The public
 * composable lays out one row in which only the middle column is weighted, so the title is what
 * gives way when width runs short. BannerTitle keeps its own font-size state and lowers it from
 * layout results until the text fits or hits its floor.
 */
package com.hedgehog.commentssdk.ui.livechat

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.hedgehog.commentssdk.R
import com.hedgehog.commentssdk.ui.UserAvatar

/**
 * Fixed ARGB colors used only in this file; the leading FF in each gives full opacity.
 */
private val BannerBackground = Color(0xFF022D59)
private val ChipBorder = Color(0xFF385C7F)
private val ChipText = Color(0xFFB7C5D3)
private val TimeText = Color(0xFF8EA4B9)

/**
 * Banner announcing that a verified user is in the chat.
 */
@Composable
internal fun VerifiedPresenceBanner(
    userId: String,
    displayName: String,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(CircleShape)
            .background(BannerBackground)
            .padding(start = 12.dp, top = 11.dp, end = 18.dp, bottom = 11.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        UserAvatar(userId, size = 48.dp)
        Spacer(Modifier.width(12.dp))
        // Weight 1f gives this column whatever width remains after the avatar, spacers and time
        // label, so the label keeps its natural width and the title is bounded by the rest.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            BannerTitle(stringResource(R.string.verified_user_joined_chat, displayName))
            VerifiedChip()
        }
        Spacer(Modifier.width(8.dp))
        Text(
            stringResource(R.string.verified_banner_now),
            color = TimeText,
            fontSize = 12.sp,
            maxLines = 1,
        )
    }
}

/**
 * Single-line title that shrinks its font on overflow; once it is down to 11sp it ellipsizes instead.
 */
@Composable
private fun BannerTitle(text: String) {
    // Keyed on text, so a new title starts again at 14sp. Each layout that overflows lowers the
    // size by 1 and triggers another layout, e.g. 14 → 13 → 12 → 11, which takes at most three
    // extra passes.
    var fontSize by remember(text) { mutableFloatStateOf(14f) }
    // Before the floor, Clip hides the overflow of intermediate passes; at 11 the callback stops
    // shrinking and Ellipsis is used.
    val atMinSize = fontSize <= 11f
    Text(
        text = text,
        color = Color.White,
        fontWeight = FontWeight.Bold,
        fontSize = fontSize.sp,
        overflow = if (atMinSize) TextOverflow.Ellipsis else TextOverflow.Clip,
        softWrap = false,
        maxLines = 1,
        onTextLayout = { result ->
            if (!atMinSize && result.hasVisualOverflow) fontSize -= 1f
        },
    )
}

/**
 * Stateless outlined pill holding the badge icon and an italic label.
 */
@Composable
private fun VerifiedChip() {
    Row(
        modifier = Modifier
            .border(1.dp, ChipBorder, CircleShape)
            .padding(start = 6.dp, end = 10.dp, top = 2.dp, bottom = 2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Unspecified tint keeps the drawable's own colors; a null description leaves the icon out
        // of accessibility, and the adjacent label carries the meaning.
        Icon(
            painter = painterResource(R.drawable.ic_verified_badge),
            contentDescription = null,
            tint = Color.Unspecified,
            modifier = Modifier.size(14.dp),
        )
        Spacer(Modifier.width(4.dp))
        Text(
            stringResource(R.string.verified_label),
            color = ChipText,
            fontSize = 12.sp,
            fontStyle = FontStyle.Italic,
        )
    }
}
