package com.valroto.fts.core.network.stations.model

import ll.k_2

/**
 * Only city and type may be null, and only type has a default of null. Every other field,
 * including all the URLs and isActive, must be given a value when a Station is built.
 */
data class Station(
    @k_2(name = "name") var name: String,
    @k_2(name = "call_sign") var callSign: String,
    @k_2(name = "city_name") var city: String?,
    @k_2(name = "logo") var logoUrl: String,
    @k_2(name = "background") var backgroundUrl: String,
    @k_2(name = "type") var type: String? = null,
    @k_2(name = "spark_base_url") var sparkBaseUrl: String,
    @k_2(name = "home_url") var homeUrl: String,
    @k_2(name = "weather_url") var weatherUrl: String,
    @k_2(name = "national_url") var nationalUrl: String,
    @k_2(name = "privacy_policy_url") var privacyPolicyUrl: String,
    @k_2(name = "closed_captioning_url") var closedCaptioningUrl: String,
    @k_2(name = "terms_of_service_url") var termsOfServiceUrl: String,
    @k_2(name = "active") var isActive: Boolean
)
