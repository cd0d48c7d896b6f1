/*
 * Chooses what the metadata area shows from layoutState. ApiStateHandler receives the state and
 * the retry callbacks, and its content lambda builds a MetadataContentInnerLambda from this
 * object's fields and invokes it with the Success value. The outer Box applies the caller's
 * modifier, so size and placement are set from outside.
 */
package com.valroto.fts.mobile.android.ui.player

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ParcelableSnapshotMutableFloatState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntSize
import com.valroto.fts.mobile.android.data.ApiState
import com.valroto.fts.mobile.android.ui.common.ApiStateHandler
import com.valroto.fts.mobile.android.ui.screens.ScrollDirection
import com.valroto.fts.mobile.player.model.VideoInfo

class MetadataContentLambda(
	private val modifier: Modifier,
	private val layoutState: ApiState,
	private val onRetry: () -> Unit,
	private val nestedScrollConnection: MetadataNestedScrollConnection,
	private val scrollState: LazyListState,
	private val onUpdateMetadataContainerHeight: (IntSize) -> Unit,
	private val scrollDirection: ScrollDirection,
	private val videoInfo: VideoInfo,
	private val showSaveButton: Boolean,
	private val isVodSaved: Boolean,
	private val isShowSaved: Boolean,
	private val onToggleFavoriteVod: () -> Unit,
	private val onToggleFavoriteShow: () -> Unit,
	private val metadataContainerHeight: ParcelableSnapshotMutableFloatState,
	private val onPlaylistItemClick: (VideoInfo) -> Unit,
	private val itemVerticalSpacing: Float,
	private val metadataContainerOffset: ParcelableSnapshotMutableFloatState
) {
	/**
	 * Takes no arguments and reads all its inputs from constructor fields, so new values need a
	 * new instance.
	 */
	@Composable
	operator fun invoke() {
		Box(
			modifier = modifier,
			contentAlignment = Alignment.Companion.TopStart
		) {
			// The same onRetry serves as both the general retry and the no-network retry, so both
			// error paths run one callback. A fresh MetadataContentInnerLambda is built each time
			// the content lambda runs. It has only read-only fields, so each rebuild allocates
			// just the object.
			ApiStateHandler(
				state = layoutState,
				onRetry = onRetry,
				onNoNetworkRetry = onRetry,
				content = { success ->
					MetadataContentInnerLambda(
						nestedScrollConnection = nestedScrollConnection,
						scrollState = scrollState,
						onUpdateMetadataContainerHeight = onUpdateMetadataContainerHeight,
						scrollDirection = scrollDirection,
						videoInfo = videoInfo,
						showSaveButton = showSaveButton,
						isVodSaved = isVodSaved,
						isShowSaved = isShowSaved,
						onToggleFavoriteVod = onToggleFavoriteVod,
						onToggleFavoriteShow = onToggleFavoriteShow,
						metadataContainerHeight = metadataContainerHeight,
						onPlaylistItemClick = onPlaylistItemClick,
						itemVerticalSpacing = itemVerticalSpacing,
						metadataContainerOffset = metadataContainerOffset
					).invoke(success)
				}
			)
		}
	}
}
