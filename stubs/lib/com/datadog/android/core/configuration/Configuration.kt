// Stand-in for the Datadog Android SDK's Configuration (see com.datadog.android.Datadog).
package com.datadog.android.core.configuration

class Configuration private constructor(
    val clientToken: String,
    val env: String,
    val variant: String,
    val service: String?,
) {
    class Builder(
        private val clientToken: String,
        private val env: String,
        private val variant: String = "",
        private val service: String? = null,
    ) {
        fun build() = Configuration(clientToken, env, variant, service)
    }
}
