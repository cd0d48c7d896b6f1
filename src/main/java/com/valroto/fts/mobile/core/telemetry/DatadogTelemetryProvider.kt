/*
 * Meets TelemetryProvider by passing each handled exception straight to the FoxKit telemetry
 * interface, adding nothing.
 */
package com.valroto.fts.mobile.core.telemetry

import com.valroto.android.foxkit.telemetry.client.FoxKitTelemetryInterface

class DatadogTelemetryProvider(private val foxKitTelemetryInterface: FoxKitTelemetryInterface) :
    TelemetryProvider {

    override fun recordHandledException(exception: Exception) {
        foxKitTelemetryInterface.recordHandledException(exception = exception)
    }

}
