/*
 * Shows the default-station container only for StationState.Default, and hides it with GONE for
 * any other state.
 */
package com.valroto.fts.android.ui.suggestedstation

import android.view.View
import kotlinx.coroutines.flow.FlowCollector
import mc.StationState

class DefaultStationVisibilityCollector(
    private val fragment: SuggestedStationFragment
) : FlowCollector<StationState> {
    override suspend fun emit(value: StationState) {
        val defaultStationContainer = fragment.binding.defaultStationContainer
        defaultStationContainer.visibility = if (value is StationState.Default)
            View.VISIBLE else View.GONE
        // The check reads back the visibility set just above, so focus moves to the select button
        // only when a Default state made the container visible.
        if (defaultStationContainer.visibility == View.VISIBLE)
            fragment.binding.selectStationButton.requestFocus()
    }
}
