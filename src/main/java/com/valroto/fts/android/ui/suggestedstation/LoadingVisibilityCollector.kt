/*
 * Shows the loading view while the emitted flag is true, and meanwhile hides the default-station
 * container with INVISIBLE instead of collapsing it.
 */
package com.valroto.fts.android.ui.suggestedstation

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

class LoadingVisibilityCollector(
    private val fragment: SuggestedStationFragment
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        fragment.binding.stationLoadingView.visibility =
            if (value) View.VISIBLE else View.GONE
        if (value)
            fragment.binding.defaultStationContainer.visibility = View.INVISIBLE
        else if (fragment.binding.defaultStationContainer.visibility == View.INVISIBLE)
            fragment.binding.defaultStationContainer.visibility = View.VISIBLE
    }
}
