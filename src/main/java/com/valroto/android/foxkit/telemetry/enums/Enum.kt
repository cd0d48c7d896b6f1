/*
 * Groups the SDK's enums as nested classes inside a plain holder class, so callers refer to them
 * as Enum.Name.
 */
package com.valroto.android.foxkit.telemetry.enums

class Enum {
    enum class AnalyticTools{
        DATADOG
    }

    enum class FoxKitDatadogSite {
        US1, EU1, US1_FED, US3, US5
    }

    enum class FoxKitFeatureFlag {
        ANALYTICS_EVENTS
    }

    enum class FoxKitMetricUnit(private val value: String) {
        PERCENT("%"),
        BYTES("bytes"),
        SECONDS("sec"),
        BYTES_PER_SECOND("bytes/second"),
        OPERATIONS("op");

        /**
         * Returns the unit text, so PERCENT prints as "%" rather than as its constant name.
         */
        override fun toString(): String = this.value
    }

    enum class FoxKitNetworkFailure(private val value: String) {
        UNKNOWN("Unknown"),
        BAD_URL("Bad URL"),
        TIMED_OUT("Timed out"),
        CANNOT_CONNECT_TO_HOST("Cannot connect to host"),
        DNS_LOOKUP_FAILED("DNS lookup failed"),
        BAD_SERVER_RESPONSE("Bad server response");

        /**
         * Returns the readable message, so TIMED_OUT prints as "Timed out".
         */
        override fun toString(): String = this.value
    }

    enum class FoxKitVerbosity {
        VERBOSE, DEBUG, INFO, WARN, ERROR, ASSERT
    }
}
