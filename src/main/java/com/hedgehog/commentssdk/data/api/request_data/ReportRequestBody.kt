/*
 * Describes a content report as a serializable body; @Required keeps contentPart mandatory when
 * decoding, despite its default of 0.
 */
package com.hedgehog.commentssdk.data.api.request_data

import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

@Serializable
data class ReportRequestBody(
    val contentIdentifier: String,
    val contentType: Int,
    @Required val contentPart: Int = 0,
    val reasonCategory: Int,
    val isPartOfTheParent: Boolean = false
)
