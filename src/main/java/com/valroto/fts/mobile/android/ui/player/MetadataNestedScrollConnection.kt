/*
 * Moves the metadata panel with the user's drag by updating the shared offset state before the
 * list scrolls.
 */
package com.valroto.fts.mobile.android.ui.player

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import kotlin.ranges.coerceIn

class MetadataNestedScrollConnection(
	private val metadataContainerOffset: MutableFloatState,
	private val metadataContainerHeight: MutableFloatState
) : NestedScrollConnection {

	/**
	 * Keeps the offset within [-height, 0]. With a height of 300 and an offset of 0, a delta of
	 * -120 gives -120. A further -250 would give -370 and is held at -300, and +50 then gives
	 * -250.
	 */
	override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
		// Don't consume, let the LazyColumn handle normal scrolling
		metadataContainerOffset.floatValue = (metadataContainerOffset.floatValue + available.y)
			.coerceIn(-metadataContainerHeight.floatValue, 0f)
		return Offset.Zero
	}
}
