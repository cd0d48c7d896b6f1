package com.valroto.fts.mobile.network.deniro.model.advancedweather

/**
 * The answer of DeniroApiService.getAdvancedWeatherContent. No screen of the app calls it yet, so
 * no field is read.
 */
class AdvancedForecastResponse
