/*
 * Moshi model of one station; each property maps to the snake_case JSON key named in its @Json
 * annotation.
 */
package com.valroto.fts.core.network.stations.model

import com.squareup.moshi.Json

/**
 * City and type are the only nullable properties, and type alone has a default value of null;
 * every other property, including the URL strings and the active flag, is declared non-null
 * without a default.
 */
data class Station(
    @Json(name = "name") var name: String,
    @Json(name = "call_sign") var callSign: String,
    @Json(name = "city_name") var city: String?,
    @Json(name = "logo") var logoUrl: String,
    @Json(name = "background") var backgroundUrl: String,
    @Json(name = "type") var type: String? = null,
    @Json(name = "spark_base_url") var sparkBaseUrl: String,
    @Json(name = "home_url") var homeUrl: String,
    @Json(name = "weather_url") var weatherUrl: String,
    @Json(name = "national_url") var nationalUrl: String,
    @Json(name = "privacy_policy_url") var privacyPolicyUrl: String,
    @Json(name = "closed_captioning_url") var closedCaptioningUrl: String,
    @Json(name = "terms_of_service_url") var termsOfServiceUrl: String,
    @Json(name = "active") var isActive: Boolean
)
