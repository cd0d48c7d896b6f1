// Stand-in for the Datadog Android SDK's OkHttp DatadogInterceptor: the registry doesn't serve the SDK. Each call
// it sees (method, URL, status code, or null when the call failed) becomes a resource of the instance's RUM monitor.
package com.datadog.android.okhttp

import com.datadog.android.Datadog
import com.datadog.android.rum.GlobalRumMonitor
import com.datadog.android.rum.RumResource
import okhttp3.Interceptor
import okhttp3.Response

class DatadogInterceptor(private val sdkInstanceName: String? = null) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // The request goes out unchanged; the SDK's interceptor adds tracing headers for
        // first-party hosts.
        val request = chain.request()
        val response = runCatching { chain.proceed(request) }
        if (Datadog.isInitialized(sdkInstanceName)) {
            GlobalRumMonitor.get(Datadog.getInstance(sdkInstanceName)).resources +=
                RumResource(request.method, request.url.toString(), response.getOrNull()?.code)
        }
        return response.getOrThrow()
    }
}
