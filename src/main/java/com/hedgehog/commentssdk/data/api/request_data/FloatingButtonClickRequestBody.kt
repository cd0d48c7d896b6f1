/*
 * Serializable body reporting a floating button click, with deviceType defaulting to "android" and
 * an optional location.
 */
package com.hedgehog.commentssdk.data.api.request_data

import kotlinx.serialization.Serializable

@Serializable
internal data class FloatingButtonClickRequestBody(
    val deviceType: String = "android",
    val location: String? = null,
) {
    internal constructor(location: String?): this("android", location)
}
