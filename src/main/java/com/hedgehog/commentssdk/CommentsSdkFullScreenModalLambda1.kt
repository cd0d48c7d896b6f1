/*
 * Lays out a video player above an expandable details panel in one column. The player gets the
 * selected-item event handler read from the composition local, plus the video, open-content
 * handler, enabled flag, player state and content id. The details for the same video slide open or
 * shut as isDetailsVisible changes, while the player stays composed throughout.
 */
package com.hedgehog.commentssdk

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.valroto.fts.mobile.android.events.FoxOpenContentHandler
import com.valroto.fts.mobile.android.ui.common.LocalSelectedItemEventHandler
import com.valroto.fts.mobile.android.ui.player.PlayerState
import com.valroto.fts.mobile.player.model.VideoInfo

@Composable
fun CommentsSdkFullScreenModalLambda1(
    modifier: Modifier,
    isDetailsVisible: Boolean,
    videoInfo: VideoInfo,
    openContentHandler: FoxOpenContentHandler,
    isEnabled: Boolean,
    playerState: PlayerState,
    contentId: String,
) {
    Column(modifier = modifier) {
        val selectedItemEventHandler = LocalSelectedItemEventHandler.current
        BoxWithConstraints {
            VideoPlayerContent(
                selectedItemEventHandler,
                videoInfo,
                openContentHandler,
                isEnabled,
                playerState,
                contentId
            )
        }
        // Details grow and shrink vertically, so the player above keeps its place while the
        // column's height animates.
        AnimatedVisibility(
            visible = isDetailsVisible,
            enter = expandVertically(),
            exit = shrinkVertically()
        ) {
            VideoInfoDetails(videoInfo)
        }
    }
}
