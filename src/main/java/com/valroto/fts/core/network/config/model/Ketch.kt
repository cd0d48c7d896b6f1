/*
 * Holds config that Moshi reads from the snake_case JSON keys base_url, organization_code and
 * property_code.
 */
package com.valroto.fts.core.network.config.model

import com.squareup.moshi.Json

data class Ketch(
    @Json(name = "base_url") val baseUrl: String,
    @Json(name = "organization_code") val organizationCode: String,
    @Json(name = "property_code") val propertyCode: PropertyCode
)
