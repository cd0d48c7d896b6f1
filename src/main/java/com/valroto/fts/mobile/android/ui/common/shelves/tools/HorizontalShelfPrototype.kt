/*
 * Renders shelf items filled with placeholder data, and measures composable content off-screen to
 * report its height. rememberHorizontalShelfHeight hosts the content in a SubcomposeLayout, and
 * its measure pass writes the content's height into remembered state. Reading that state during
 * composition makes callers recompose once a measurement arrives.
 */
package com.valroto.fts.mobile.android.ui.common.shelves.tools

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp

import com.valroto.fts.mobile.android.ui.common.shelves.LiveShelfItem
import com.valroto.fts.mobile.android.ui.common.shelves.ShelfItemView
import com.valroto.fts.mobile.android.ui.common.shelves.contentRiver.drawFeaturedBackground
import com.valroto.fts.mobile.android.ui.theme.LocalFoxDimensions
import com.valroto.fts.mobile.android.ui.theme.LocalFoxTypography
import com.valroto.fts.mobile.network.deniro.model.TreatmentType

/**
 * Repeats a 15-character phrase 14 times, giving a 210-character title that ends in a space, so
 * the title always exceeds the item's line limit.
 */
private val PrototypeShelfItemTitle = buildString {
    repeat(14) {
        append("Shelf headline ")
    }
}

/**
 * Shows the breaking treatment and a fixed date badge only when the matching flags are set; the
 * item's other inputs are empty or no-op.
 */
@Composable
fun ClassicShelfItemPrototype(isFeatured: Boolean, isBreaking: Boolean, isDateBadgeShowing: Boolean) {
    val headlineVideo2 = LocalFoxTypography.current.headlineVideo1
    ShelfItemView(
        title = PrototypeShelfItemTitle,
        elementType = if (isBreaking) TreatmentType.BREAKING else null,
        image = null,
        titleLineLimit = 2,
        isFeatured = isFeatured,
        shelfType = ShelfTypes.Classic,
        packageTitle = "",
        onItemSelected = {},
        updatedTimeAgoString = if (isDateBadgeShowing) "99 hours ago" else null,
        headlineVideo = headlineVideo2,
    )
}

@Composable
fun LiveShelfItemPrototype(isFeatured: Boolean) {
    // Featured items get the featured background and the dimen305 width; other items take the
    // Classic preview image width.
    LiveShelfItem(
        title = PrototypeShelfItemTitle,
        image = null,
        padding = LocalFoxDimensions.current.dimen15,
        modifier = Modifier
            .drawFeaturedBackground(
                isFeatured = isFeatured,
                shape = LocalFoxDimensions.current.dimen15,
                shadowElevation = LocalFoxDimensions.current.dimen16,
            )
            .width(
                if (isFeatured) {
                    LocalFoxDimensions.current.dimen305
                } else {
                    ShelfDimensions.getPreviewImageWidth(ShelfTypes.Classic)
                },
            ),
        liveStringPadding = null,
        onItemSelected = {},
    )
}

@Composable
fun rememberHorizontalShelfHeight(vararg keys: Any, content: @Composable () -> Unit): Float {
    val density = LocalDensity.current
    // Keyed on keys, so changing any key discards the old measurement and starts again at 0.dp.
    val height = remember(*keys) { mutableStateOf(0.dp) }
    // Measures the content off-screen and records its height
    val measurePolicy = remember<SubcomposeMeasureScope.(Constraints) -> MeasureResult>(height, density) {
        { constraints ->
            val placeable = subcompose(0) { content() }.first().measure(constraints.copy(minWidth = 0))
            height.value = with(density) { placeable.height.toDp() }
            // Places nothing, so the measured content is never drawn.
            layout(100, 100) { }
        }
    }
    SubcomposeLayout(
        modifier = Modifier
            .size(0.dp),
        measurePolicy = measurePolicy,
    )
    // Returns the height in dp units as a Float, which is 0 until the first measure pass has run.
    return height.value.value
}
