package com.valroto.fts.core.network.ketch.model

/**
 * Model for Privacy Request
 *
 * @property propertyCode Unique identifier for the property.
 * @property environmentCode Unique identifier for the environment.
 * @property identities User identities and associated details.
 */
data class PrivacyRequest(
    val propertyCode: String,
    val environmentCode: String,
    val identities: Identity
)
