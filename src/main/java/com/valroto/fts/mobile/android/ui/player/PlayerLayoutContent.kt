/*
 * Shows the player screen's playlist under the video. The layout state handler unwraps a loaded
 * layout. The playlist components are flattened into one list of video items. Each row reports its
 * item through the click callback, and retry from the handler goes to onRetry.
 */
package com.valroto.fts.mobile.android.ui.player

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.valroto.fts.mobile.android.data.ApiState
import com.valroto.fts.mobile.android.ui.common.LayoutStateHandlerContainer
import com.valroto.fts.mobile.android.ui.theme.LocalFoxColors
import com.valroto.fts.mobile.android.ui.theme.LocalFoxDimensions
import com.valroto.fts.mobile.android.ui.theme.LocalFoxTypography
import com.valroto.fts.mobile.network.deniro.model.VideoPlaylistModel
import com.valroto.fts.mobile.network.deniro.model.VodContent
import com.valroto.fts.mobile.network.deniro.model.toVideoInfo

/**
 * The player screen's layout under the video: the videos of its playlist (the Deniro player
 * layout's playlist components), a spinner while it loads, an error page with "Try again" if not.
 */
@Composable
fun PlayerLayoutContent(
    layoutState: ApiState,
    contentScrollState: LazyListState,
    onPlaylistItemClick: (PlaylistItemApp.LinearPlaylistItem) -> Unit,
    onRetry: () -> Unit
) {
    // The content lambda receives only a loaded layout; the container shows loading and errors
    // itself.
    LayoutStateHandlerContainer(Modifier, layoutState, onRetry) { layout ->
        val playlist = remember(layout) {
            // Recomputed only when the layout changes. Components that are not playlists are
            // skipped and playlists are joined in order, so playlists of 3 and 2 videos give 5
            // rows.
            layout.data.mainContent.mapNotNull { it.componentModel as? VideoPlaylistModel }.flatMap { playlistItems(it) }
        }
        // The scroll state comes from the caller, which can then keep or read the scroll position.
        LazyColumn(state = contentScrollState, verticalArrangement = Arrangement.spacedBy(LocalFoxDimensions.current.dimen12)) {
            // No key is given, so rows are identified by their position in the list.
            items(playlist) { item -> PlaylistItemRow(item) { onPlaylistItemClick(item) } }
        }
    }
}

/** The videos of a playlist component, as items of the player's playlist. */
fun playlistItems(playlist: VideoPlaylistModel): List<PlaylistItemApp.LinearPlaylistItem> =
    playlist.items.filterIsInstance<VodContent>().map { PlaylistItemApp.LinearPlaylistItem(it.toVideoInfo()) }

/** A video of a playlist: its picture and title; a tap runs [onClick]. */
@Composable
fun PlaylistItemRow(item: PlaylistItemApp.LinearPlaylistItem, onClick: () -> Unit) {
    // clickable comes before padding, so the padded area is part of the click target too.
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick)
            .padding(horizontal = LocalFoxDimensions.current.screenHorizontalPadding),
        horizontalArrangement = Arrangement.spacedBy(LocalFoxDimensions.current.dimen12),
    ) {
        // The thumbnail is 120 dp wide at 16:9, which is 67.5 dp tall, cropped to fill that box;
        // it has no content description.
        AsyncImage(item.videoInfo.thumbnailUrl, null, Modifier.width(120.dp).aspectRatio(16f / 9f), contentScale = ContentScale.Crop)
        PlayerDescription(item.videoInfo.title)
    }
}

/**
 * Shows a video's title in the theme's watch-screen title colour and video headline style.
 */
@Composable
fun PlayerDescription(title: String) {
    Text(title, color = LocalFoxColors.current.watchScreenVideoTitle, style = LocalFoxTypography.current.headlineVideo1)
}
