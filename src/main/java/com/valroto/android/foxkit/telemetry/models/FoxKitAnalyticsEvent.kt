/*
 * Carries one analytics event as immutable values.
 */
package com.valroto.android.foxkit.telemetry.models

/**
 * timestamp is nullable yet defaults to 0; attributes default empty.
 */
data class FoxKitAnalyticsEvent(
    val eventType: String? = null,
    val eventName: String? = null,
    val eventCategory: String? = null,
    val timestamp: Long? = 0,
    val eventAttributes: Map<String, Any> = emptyMap()
)
