/*
 * A ViewModel holding WeatherWidgetView's router, config and station provider, plus a title
 * callback.
 */
package com.valroto.fts.android.ui.widget.weatherwidget

import androidx.lifecycle.ViewModel
import mc.ConfigInteractor
import va.ScreenRouter
import zc.StationProvider

class WeatherWidgetViewModel(
    val screenRouter: ScreenRouter,
    val configInteractor: ConfigInteractor,
    val selectedStationProvider : StationProvider
    ) : ViewModel(){

    /**
     * Stays null until the view assigns it; calls made through ?.invoke do nothing while it is
     * null.
     */
    var titleListener: ((String) -> Unit)? = null
}
