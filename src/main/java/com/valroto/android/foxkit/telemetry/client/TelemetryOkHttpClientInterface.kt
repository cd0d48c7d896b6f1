package com.valroto.android.foxkit.telemetry.client

import okhttp3.OkHttpClient

interface TelemetryOkHttpClientInterface {

    /**
     * Provides an OkHttpClient builder for tracking HTTP requests.
     *
     * @param builder: Builder instance of OkHttpClient, null by default.
     *
     * @return The updated builder instance.
     * */
    fun getOkHttpClientBuilder(
        builder: OkHttpClient.Builder? = null
    ): OkHttpClient.Builder
}
