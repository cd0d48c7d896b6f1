/*
 * One method reports an exception that the app caught and handled.
 */
package com.valroto.fts.mobile.core.telemetry

/**
 * Where the app reports what went wrong.
 */
interface TelemetryProvider {
    fun recordHandledException(exception: Exception)
}
