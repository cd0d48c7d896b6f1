/*
 * Holds one HTTP exchange as a value; fields a caller omits fall back to zero, null, an empty map,
 * VERBOSE or UNKNOWN.
 */
package com.valroto.android.foxkit.telemetry.models

import com.valroto.android.foxkit.telemetry.enums.Enum.FoxKitNetworkFailure
import com.valroto.android.foxkit.telemetry.enums.Enum.FoxKitVerbosity
import java.net.URLConnection

/**
 * Data class equality and copy cover every constructor field; params alone is a var, so it can be
 * reassigned after construction.
 */
data class FoxKitHttpTransaction(
    val url: String,
    val httpMethod: String,
    val startTimeMs: Long,
    val endTimeMs: Long,
    val verbosity: FoxKitVerbosity = FoxKitVerbosity.VERBOSE,
    val message: String? = null,
    val statusCode: Int = 0,
    val bytesSent: Long = 0,
    val bytesReceived: Long = 0,
    val responseBody: String? = null,
    var params: Map<String, String> = mapOf(),
    val urlConnection: URLConnection? = null,
    val failure: FoxKitNetworkFailure = FoxKitNetworkFailure.UNKNOWN,
)
