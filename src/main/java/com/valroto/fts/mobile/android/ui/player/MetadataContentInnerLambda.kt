/*
 * Lays out the player's metadata screen for a loaded result, with a lazy playlist at the back and
 * a video-metadata panel drawn over it at the top-left of the same Box. The panel's measured size
 * goes to heightChangeHandler through onSizeChanged. The list's top padding reads
 * metadataContainerHeight, and the panel's placement reads offsetProvider.
 * MetadataNestedScrollConnection shares these two float states, and the Box's nested-scroll hook
 * passes it each scroll delta before the list gets it, so the panel can move while the list still
 * scrolls.
 */
package com.valroto.fts.mobile.android.ui.player

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ParcelableSnapshotMutableFloatState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntSize
import com.valroto.fts.mobile.android.data.ApiState
import com.valroto.fts.mobile.android.ui.screens.ScrollDirection
import com.valroto.fts.mobile.android.ui.theme.LocalFoxColors
import com.valroto.fts.mobile.android.ui.theme.LocalFoxDimensions
import com.valroto.fts.mobile.player.model.VideoInfo

/**
 * Holds every input of the success layout, so invoke only needs the loaded ApiState.Success. The
 * two float states are held by reference, so values written to them elsewhere are seen at the next
 * read here.
 */
class MetadataContentInnerLambda(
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
	@Composable
	operator fun invoke(
		success: ApiState.Success
	) {
		// Box children are stacked in declaration order, so VideoMetadata, declared after the
		// LazyColumn, is drawn over it.
		Box(
			modifier = Modifier.Companion.nestedScroll(nestedScrollConnection),
			contentAlignment = Alignment.Companion.TopStart
		) {
			LazyColumn(
				modifier = Modifier.Companion
					.background(
						color = LocalFoxColors.current.watchScreenBackground,
						shape = RectangleShape
					),
				state = scrollState,
				// Leaves room at the top for the metadata container drawn over the list
				contentPadding = PaddingValues(
					top = with(LocalDensity.current) {
						// Converts the stored pixel height to dp at the current density. For
						// example, 300 px at density 2.0 gives 150 dp of top padding. Reading
						// floatValue here makes a new height recompose the padding.
						metadataContainerHeight.floatValue.toDp()
					},
					bottom = LocalFoxDimensions.current.dimen25
				),
				content = playlistContent(
					success = success,
					onPlaylistItemClick = onPlaylistItemClick,
					itemVerticalSpacing = itemVerticalSpacing
				)
			)
			// Keyed only on the callback, so the same size handler survives recompositions while
			// onUpdateMetadataContainerHeight stays the same instance.
			val heightChangeHandler = remember(onUpdateMetadataContainerHeight) {
				metadataHeightHandler(
					onUpdateMetadataContainerHeight = onUpdateMetadataContainerHeight,
					metadataContainerHeight = metadataContainerHeight
				)
			}
			// Rebuilt only when the list state or the scroll direction changes.
			val offsetProvider = remember(scrollState, scrollDirection) {
				metadataOffsetHandler(
					scrollState = scrollState,
					scrollDirection = scrollDirection,
					metadataContainerHeight = metadataContainerHeight,
					metadataContainerOffset = metadataContainerOffset
				)
			}
			// Passing one positional lambda selects the offset overload that reads offsetProvider
			// during placement. graphicsLayer(clip = true) keeps the panel's drawing inside its
			// own bounds.
			VideoMetadata(
				videoInfo = videoInfo,
				modifier = Modifier.Companion
					.graphicsLayer(clip = true)
					.onSizeChanged(heightChangeHandler)
					.offset(offsetProvider)
					.background(
						color = LocalFoxColors.current.watchScreenContainerBackground,
						shape = RectangleShape
					),
				showSaveButton = showSaveButton,
				isVodSaved = isVodSaved,
				isShowSaved = isShowSaved,
				onToggleFavoriteVod = onToggleFavoriteVod,
				onToggleFavoriteShow = onToggleFavoriteShow
			)
		}
	}
}
