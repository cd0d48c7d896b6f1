package com.valroto.fts.core.network.config.model

import ll.k_2

/**
 * Each field is filled from the config key named in its annotation, so renaming a property keeps
 * the mapping but changing the name string breaks it.
 */
data class Ketch(
    @k_2(name = "base_url") val baseUrl: String,
    @k_2(name = "organization_code") val organizationCode: String,
    @k_2(name = "property_code") val propertyCode: PropertyCode
)
