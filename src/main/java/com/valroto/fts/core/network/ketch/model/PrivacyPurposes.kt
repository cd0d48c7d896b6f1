package com.valroto.fts.core.network.ketch.model

import com.squareup.moshi.Json

/**
 * Model represents the privacy purposes associated with a privacy request.
 *
 * @property analytics The analytics purpose (extracted from the corresponding JSON key).
 * @property emailMarketing The email marketing purpose.
 * @property essentialServices The essential services purpose.
 * @property targetedAdvertising The targeted advertising purpose.
 */
data class PrivacyPurposes(
    val analytics: String?,
    @Json(name = "email_marketing")
    val emailMarketing: String?,
    @Json(name = "essential_services")
    val essentialServices: String?,
    @Json(name = "targeted_advertising")
    val targetedAdvertising: String?
)
