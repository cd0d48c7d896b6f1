/*
 * Flow collector that shows the fragment's loading view on true and sets it to GONE on false.
 */
package com.valroto.fts.android.ui.sidemenu.weather

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

class LoadingVisibilityCollector(private val weatherFragment: WeatherFragment) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        weatherFragment.loadingView.root.visibility = if (value) View.VISIBLE else View.GONE
    }
}
