/*
 * Forwards every argument unchanged to ContentRiverShelf, so callers get the same parameters under
 * a separate composable name.
 */
package com.valroto.fts.mobile.android.ui.common.shelves.contentRiver

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.valroto.fts.mobile.android.ui.common.shelves.tools.ContentRiverHeroStyle

@Composable
internal fun ContentRiverShelfRestart(
    modifier: Modifier,
    isFeatured: Boolean,
    heroStyle: ContentRiverHeroStyle,
    title: String,
    items: List<Any>,
    linkTo: String,
    recommId: String,
    arrangement: String,
    stationCallsign: String
) {
    // The arguments are passed by name, so this call does not depend on the order in which
    // ContentRiverShelf declares its parameters.
    ContentRiverShelf(
        modifier = modifier,
        isFeatured = isFeatured,
        heroStyle = heroStyle,
        title = title,
        items = items,
        linkTo = linkTo,
        recommId = recommId,
        arrangement = arrangement,
        stationCallsign = stationCallsign
    )
}
