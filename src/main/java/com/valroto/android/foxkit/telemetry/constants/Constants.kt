/*
 * Shared string constants: a log tag and two hyphenated keys.
 */
package com.valroto.android.foxkit.telemetry.constants

object Constants {
    const val TAG = "Telemetry SDK"
    const val USER_ERROR_MESSAGE = "user-error-message"
    const val SITE_LOCATION = "site-location"
}
