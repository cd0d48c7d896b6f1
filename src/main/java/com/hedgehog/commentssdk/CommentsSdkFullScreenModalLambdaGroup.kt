/*
 * Renders one article item with horizontal screen padding and keeps its visibility in a shared
 * snapshot map keyed by item id. An id absent from the map counts as not yet visible. The item
 * gets a callback that sets its entry to true, and since the map is snapshot state, that write
 * recomposes whoever read the key.
 */
package com.hedgehog.commentssdk

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import coil3.decode.DecodeUtils
import com.valroto.fts.mobile.android.ui.models.ArticleComponentUiModel
import com.valroto.fts.mobile.android.ui.theme.LocalFoxDimensions
import com.valroto.fts.mobile.android.ui.viewmodels.EmbedViewModel

@Composable
fun CommentsSdkFullScreenModalItemList(
    visibilityStatesProvider: SnapshotStateMap<String, Boolean>,
    itemProvider: ArticleComponentUiModel,
    blockRecyclingProvider: State<Boolean>,
    onOpenContent: (String) -> Unit,
    onSelectedItem: (String, String) -> Unit,
    onVideoClick: (String) -> Unit,
    embedViewModel: EmbedViewModel,
    onLinkClick: (String) -> Unit,
    onShare: (String) -> Unit,
    onBookmark: (String) -> Unit,
    onTrackEvent: (String) -> Unit,
    postId: String,
    disableChangeDisplayName: Boolean
) {
    val modifier = Modifier.padding(horizontal = LocalFoxDimensions.current.screenHorizontalPadding)
    // The map is read on each composition. Once the callback stores true, the item recomposes with
    // visibility on and stays on, because nothing here resets the entry.
    DecodeUtils.ArticleItem(
        itemProvider,
        blockRecyclingProvider,
        visibilityStatesProvider[itemProvider.id] ?: false,
        { visibilityStatesProvider[itemProvider.id] = true },
        onOpenContent,
        onSelectedItem,
        onVideoClick,
        modifier,
        embedViewModel = embedViewModel,
        onLinkClick = onLinkClick,
        onShare = onShare,
        onBookmark = onBookmark,
        onTrackEvent = onTrackEvent,
        postId = postId,
        disableChangeDisplayName = disableChangeDisplayName,
    )
}
