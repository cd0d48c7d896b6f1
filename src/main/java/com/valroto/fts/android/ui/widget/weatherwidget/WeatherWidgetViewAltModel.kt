/*
 * A ViewModel that only holds the screen router for WeatherWidgetViewAlt.
 */
package com.valroto.fts.android.ui.widget.weatherwidget

import androidx.lifecycle.ViewModel
import va.ScreenRouter

class WeatherWidgetViewAltModel(
    val screenRouter: ScreenRouter
) : ViewModel()
