package com.valroto.fts.mobile.android.ui.player

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.valroto.fts.mobile.android.data.ApiState
import com.valroto.fts.mobile.android.ui.screens.ErrorScreen
import com.valroto.fts.mobile.android.ui.screens.InternetConnectionErrorScreen
import com.valroto.fts.mobile.android.ui.theme.LocalFoxColors
import com.valroto.fts.mobile.android.ui.theme.LocalFoxDimensions
import com.valroto.fts.mobile.android.ui.theme.LocalFoxTypography
import com.valroto.fts.mobile.network.deniro.model.VideoPlaylistModel
import com.valroto.fts.mobile.network.deniro.model.VodContent
import com.valroto.fts.mobile.network.deniro.model.toVideoInfo
import java.io.IOException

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
    when (layoutState) {
        is ApiState.Loading -> Box(Modifier.fillMaxWidth().padding(LocalFoxDimensions.current.dimen22), contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }
        is ApiState.Error -> if (layoutState.error is IOException) InternetConnectionErrorScreen(onRetry) else ErrorScreen(onRetry)
        is ApiState.Success -> {
            val playlist = remember(layoutState) {
                layoutState.data.data.mainContent.mapNotNull { it.componentModel as? VideoPlaylistModel }.flatMap { it.items }
                    .filterIsInstance<VodContent>().map { PlaylistItemApp.LinearPlaylistItem(it.toVideoInfo()) }
            }
            LazyColumn(state = contentScrollState, verticalArrangement = Arrangement.spacedBy(LocalFoxDimensions.current.dimen12)) {
                items(playlist) { item ->
                    Row(
                        Modifier.fillMaxWidth().clickable { onPlaylistItemClick(item) }
                            .padding(horizontal = LocalFoxDimensions.current.screenHorizontalPadding),
                        horizontalArrangement = Arrangement.spacedBy(LocalFoxDimensions.current.dimen12),
                    ) {
                        AsyncImage(item.videoInfo.thumbnailUrl, null, Modifier.width(120.dp).aspectRatio(16f / 9f), contentScale = ContentScale.Crop)
                        PlayerDescription(item.videoInfo.title)
                    }
                }
            }
        }
    }
}

@Composable
fun PlayerDescription(title: String) {
    Text(title, color = LocalFoxColors.current.watchScreenVideoTitle, style = LocalFoxTypography.current.headlineVideo1)
}
