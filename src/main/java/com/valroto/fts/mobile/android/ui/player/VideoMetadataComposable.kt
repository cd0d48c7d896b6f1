/*
 * Shows the video title on one ellipsized line until the column is tapped, then in full; each tap
 * flips between the two. When showSaveButton is true, a row of two heart toggles shows the saved
 * state of the video and of its show. Each toggle only forwards taps to its callback and never
 * changes its own checked state, so the icons follow whatever values the caller passes back in.
 */
package com.valroto.fts.mobile.android.ui.player

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.Icon
import androidx.compose.material3.IconToggleButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import com.valroto.fts.mobile.player.model.VideoInfo

@Composable
@Suppress("ktlint")
internal fun VideoMetadata(
    videoInfo: VideoInfo,
    modifier: Modifier,
    showSaveButton: Boolean,
    isVodSaved: Boolean,
    isShowSaved: Boolean,
    onToggleFavoriteVod: () -> Unit,
    onToggleFavoriteShow: () -> Unit,
) {
    // rememberSaveable keeps the expanded flag across configuration changes, starting from the
    // false value supplied by DescriptionExpandedState.
    var isDescriptionExpanded by rememberSaveable(init = DescriptionExpandedState)
    Column(
        modifier = modifier.clickable { isDescriptionExpanded = !isDescriptionExpanded },
    ) {
        Text(
            text = videoInfo.title,
            maxLines = if (isDescriptionExpanded) Int.MAX_VALUE else 1,
            overflow = TextOverflow.Ellipsis,
        )
        if (showSaveButton) {
            Row {
                // The new checked value given to onCheckedChange is ignored, so the heart fills
                // only after the caller passes back an updated isVodSaved.
                IconToggleButton(
                    checked = isVodSaved,
                    onCheckedChange = { onToggleFavoriteVod() },
                ) {
                    Icon(
                        imageVector = if (isVodSaved) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
                        contentDescription = null,
                    )
                }
                // Same pattern for the show, driven by isShowSaved and onToggleFavoriteShow.
                IconToggleButton(
                    checked = isShowSaved,
                    onCheckedChange = { onToggleFavoriteShow() },
                ) {
                    Icon(
                        imageVector = if (isShowSaved) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
                        contentDescription = null,
                    )
                }
            }
        }
    }
}
