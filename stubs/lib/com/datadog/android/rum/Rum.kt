// Stand-in for the Datadog Android SDK's RUM feature (see com.datadog.android.Datadog).
package com.datadog.android.rum

object Rum {
    var configuration: RumConfiguration? = null
        private set

    @JvmStatic
    fun enable(rumConfiguration: RumConfiguration) {
        configuration = rumConfiguration
    }
}

class RumConfiguration private constructor(val applicationId: String) {
    class Builder(private val applicationId: String) {
        fun build() = RumConfiguration(applicationId)
    }
}
