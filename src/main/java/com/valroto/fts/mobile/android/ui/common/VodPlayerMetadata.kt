/*
 * Video metadata under the player, built from stateless composables. VodPlayerMetadata lays out
 * the pill, the title row and the description. ShowActionButton picks the expand or collapse
 * arrow. IconButton, a local clickable box rather than Material's, sizes and tints the buttons.
 * All state comes in as parameters and taps go back out through the callbacks, so the caller flips
 * isDescriptionExpanded and moves the player.
 */
package com.valroto.fts.mobile.android.ui.common

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpSize
import com.valroto.fts.mobile.android.R
import com.valroto.fts.mobile.android.ui.theme.LocalFoxColors
import com.valroto.fts.mobile.android.ui.theme.LocalFoxDimensions
import com.valroto.fts.mobile.android.ui.theme.LocalFoxTypography
import com.valroto.fts.mobile.android.ui.theme.white

/**
 * A video's title and description under the player: the description [maxLines] long until a tap
 * expands it; a show's episode carries its pill; the share button (online only) and, outside full
 * screen, the buttons that expand or collapse the player where the screen offers them.
 */
@Composable
fun VodPlayerMetadata(
    modifier: Modifier,
    title: String,
    description: String?,
    maxLines: Int,
    isDescriptionExpanded: Boolean,
    isShareable: Boolean,
    isShowEpisode: Boolean,
    isPlayerInFullScreenMode: Boolean,
    isConnected: Boolean,
    onExpandButtonClick: (() -> Unit)?,
    onCollapseButtonClick: (() -> Unit)?,
    onShareClick: () -> Unit,
    onDescriptionClick: () -> Unit,
) {
    val colors = LocalFoxColors.current
    Column(modifier, verticalArrangement = Arrangement.spacedBy(LocalFoxDimensions.current.dimen8)) {
        // A null treatment gives the episode pill the alternate badge colour.
        if (isShowEpisode) ArticlePill(null, stringResource(R.string.full_episode))
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(LocalFoxDimensions.current.dimen12)) {
            // weight(1f) lets the title take whatever width the buttons leave, and the buttons
            // keep their 24 by 24 size at the end of the row.
            Text(title, Modifier.weight(1f), color = colors.watchScreenVideoTitle, style = LocalFoxTypography.current.headlineVideo1)
            // Share needs both flags, so a shareable video shows no button while offline.
            if (isShareable && isConnected) {
                // This is the local IconButton defined below, not Material's.
                IconButton(Modifier, onShareClick, DpSize(LocalFoxDimensions.current.dimen24, LocalFoxDimensions.current.dimen24), white) {
                    Icon(Icons.Filled.Share, stringResource(R.string.share))
                }
            }
            if (!isPlayerInFullScreenMode) {
                // Each button shows only when its callback is non-null, and with both set, expand
                // comes first. Passing false gives the up arrow labelled for expanding.
                onExpandButtonClick?.let { ShowActionButton(Modifier, false, it) }
                onCollapseButtonClick?.let { ShowActionButton(Modifier, true, it) }
            }
        }
        description?.let {
            // With maxLines 3, a collapsed description stops at three lines with an ellipsis.
            // Expanded, it uses Int.MAX_VALUE, which in effect removes the limit.
            Text(
                it,
                Modifier.clickable(onClick = onDescriptionClick),
                color = colors.watchScreenVideoTitle,
                maxLines = if (isDescriptionExpanded) Int.MAX_VALUE else maxLines,
                overflow = TextOverflow.Ellipsis,
                style = LocalFoxTypography.current.bodyCopy,
            )
        }
    }
}

/** The button that expands the player ([isExpanded] false) or collapses it. */
@Composable
fun ShowActionButton(modifier: Modifier, isExpanded: Boolean, onClick: () -> Unit) {
    IconButton(modifier, onClick, DpSize(LocalFoxDimensions.current.dimen24, LocalFoxDimensions.current.dimen24), white) {
        // true gives the down arrow with the collapse label, and false gives the up arrow with the
        // expand label.
        Icon(
            if (isExpanded) Icons.Filled.KeyboardArrowDown else Icons.Filled.KeyboardArrowUp,
            stringResource(if (isExpanded) R.string.collapse_player else R.string.expand_player),
        )
    }
}

/** An icon of [size] in [tint] that does [onClick]. */
@Composable
fun IconButton(modifier: Modifier, onClick: () -> Unit, size: DpSize, tint: Color, content: @Composable () -> Unit) {
    // Role.Button tells accessibility services this box is a button, and the touch area is exactly
    // the given size.
    Box(modifier.size(size).clickable(role = Role.Button, onClick = onClick), contentAlignment = Alignment.Center) {
        // Material's Icon takes its default tint from LocalContentColor, so providing tint here
        // colours any icon in content that sets none.
        CompositionLocalProvider(LocalContentColor provides tint, content = content)
    }
}
