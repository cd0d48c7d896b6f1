package com.valroto.fts.mobile.network.deniro.model.weathersearch

/**
 * The answer of DeniroApiService.getWeatherLocationSearch. No screen of the app calls it yet, so
 * no field is read.
 */
class WeatherLocationSearchResponse
