/*
 * Supplies an OkHttp builder with a DatadogInterceptor added, reusing the caller's builder when
 * one is given.
 */
package com.valroto.android.foxkit.telemetry.models

import com.datadog.android.okhttp.DatadogInterceptor
import com.valroto.android.foxkit.telemetry.client.TelemetryOkHttpClientInterface
import okhttp3.OkHttpClient

class FoxKitOkHttp : TelemetryOkHttpClientInterface {
    override fun getOkHttpClientBuilder(builder: OkHttpClient.Builder?): OkHttpClient.Builder {
        // A non-null builder is changed in place and returned; null yields a fresh builder
        // instead.
        return builder?.apply { addInterceptor(DatadogInterceptor()) } ?: run {
            OkHttpClient.Builder().apply { addInterceptor(DatadogInterceptor()) }
        }
    }
}
