/*
 * Chooses one of three content river shelf layouts from the hero style and hands the shelf data to
 * it. Each branch adds the screen horizontal padding from LocalFoxDimensions to the caller's
 * modifier, then a test tag unique to that layout, so UI tests can tell which layout rendered.
 */
package com.valroto.fts.mobile.android.ui.common.shelves.contentRiver

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.valroto.fts.mobile.android.ui.common.shelves.tools.ContentRiverHeroStyle
import com.valroto.fts.mobile.android.ui.theme.LocalFoxDimensions

@Composable
internal fun ContentRiverShelfContent(
    heroStyle: ContentRiverHeroStyle,
    modifier: Modifier,
    title: String,
    items: List<Any>,
    isFeatured: Boolean,
    linkTo: String,
    recommId: String,
    arrangement: String,
    stationCallsign: String
) {
    // Only one of the three layouts is composed at a time, and it is chosen again whenever
    // heroStyle changes.
    when (heroStyle) {
        // The padding is chained after the caller's modifier, so any size or offset the caller set
        // applies outside that padding.
        ContentRiverHeroStyle.SCALING_HEROS -> {
            FirstHeroContentRiverShelf(
                modifier = modifier
                    .padding(horizontal = LocalFoxDimensions.current.screenHorizontalPadding)
                    .testTag("first_hero_content_river"),
                title = title,
                items = items,
                isFeatured = isFeatured,
                recommId = recommId,
                stationCallsign = stationCallsign,
                arrangement = arrangement,
                linkTo = linkTo
            )
        }

        // Unlike the other two branches, this call gets no stationCallsign, so that argument has
        // no effect for this style.
        ContentRiverHeroStyle.ALL_HEROS -> {
            AllHeroContentRiverShelf(
                modifier = modifier
                    .padding(horizontal = LocalFoxDimensions.current.screenHorizontalPadding)
                    .testTag("all_hero_content_river"),
                title = title,
                items = items,
                isFeatured = isFeatured,
                recommId = recommId,
                arrangement = arrangement,
                linkTo = linkTo
            )
        }

        // This branch takes the same arguments as the scaling style. Only the layout and the test
        // tag differ.
        ContentRiverHeroStyle.BASIC -> {
            BasicContentRiverShelf(
                modifier = modifier
                    .padding(horizontal = LocalFoxDimensions.current.screenHorizontalPadding)
                    .testTag("basic_content_river"),
                title = title,
                items = items,
                isFeatured = isFeatured,
                recommId = recommId,
                stationCallsign = stationCallsign,
                arrangement = arrangement,
                linkTo = linkTo
            )
        }
    }
}
