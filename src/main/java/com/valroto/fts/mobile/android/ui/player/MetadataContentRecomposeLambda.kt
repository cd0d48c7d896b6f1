/*
 * Captures the arguments for MetadataContent so the call can be stored and run later as one
 * object. When invoked, it passes all thirteen fields through unchanged.
 */
package com.valroto.fts.mobile.android.ui.player

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntSize
import com.valroto.fts.mobile.android.data.ApiState
import com.valroto.fts.mobile.player.model.VideoInfo

class MetadataContentRecomposeLambda(
	private val modifier: Modifier,
	private val layoutState: ApiState,
	private val videoInfo: VideoInfo,
	private val showSaveButton: Boolean,
	private val scrollState: LazyListState,
	private val isVodSaved: Boolean,
	private val isShowSaved: Boolean,
	private val onPlaylistItemClick: (VideoInfo) -> Unit,
	private val onReloadContent: () -> Unit,
	private val onRetry: () -> Unit,
	private val onUpdateMetadataContainerHeight: (IntSize) -> Unit,
	private val onToggleFavoriteVod: () -> Unit,
	private val onToggleFavoriteShow: () -> Unit
) {
	@Composable
	operator fun invoke() {
		MetadataContent(
			modifier = modifier,
			layoutState = layoutState,
			videoInfo = videoInfo,
			showSaveButton = showSaveButton,
			scrollState = scrollState,
			isVodSaved = isVodSaved,
			isShowSaved = isShowSaved,
			onPlaylistItemClick = onPlaylistItemClick,
			onReloadContent = onReloadContent,
			onRetry = onRetry,
			onUpdateMetadataContainerHeight = onUpdateMetadataContainerHeight,
			onToggleFavoriteVod = onToggleFavoriteVod,
			onToggleFavoriteShow = onToggleFavoriteShow
		)
	}
}
