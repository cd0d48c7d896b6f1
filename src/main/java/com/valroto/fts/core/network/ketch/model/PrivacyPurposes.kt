package com.valroto.fts.core.network.ketch.model

import ll.k_2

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
    @k_2(name = "email_marketing")
    val emailMarketing: String?,
    @k_2(name = "essential_services")
    val essentialServices: String?,
    @k_2(name = "targeted_advertising")
    val targetedAdvertising: String?
)
