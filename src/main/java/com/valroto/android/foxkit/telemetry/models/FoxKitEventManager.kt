/*
 * Groups event counters, buffer limits and flags as immutable values.
 */
package com.valroto.android.foxkit.telemetry.models

/**
 * Every field defaults to null, so an unset value stays distinct from zero or false.
 */
data class FoxKitEventManager(
    val eventsDropped: Int? = null,
    val eventsEjected: Int? = null,
    val eventsRecorded: Int? = null,
    val maxEventBufferTime: Int? = null,
    val maxEventPoolSize: Int? = null,
    val isMaxEventBufferTimeExceeded: Boolean? = null,
    val isMaxEventPoolSizeExceeded: Boolean? = null,
    val isTransmitRequired: Boolean? = null
)
