/*
 * Checks RetryInterceptor's retry count against a MockWebServer that answers with queued status
 * codes.
 */
package com.valroto.fts.mobile.network

import com.valroto.fts.mobile.core.logging.TimberLoggingProvider
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Test

class RetryInterceptorTest {
    /**
     * Queues one response per code, makes one call, and returns the final status with the number
     * of requests the server got.
     */
    private fun call(vararg codes: Int): Pair<Int, Int> = MockWebServer().use { server ->
        codes.forEach { server.enqueue(MockResponse().setResponseCode(it)) }
        val client = OkHttpClient.Builder().addInterceptor(RetryInterceptor(TimberLoggingProvider())).build()
        val code = client.newCall(Request.Builder().url(server.url("/layout")).build()).execute().use { it.code }
        code to server.requestCount
    }

    @Test
    fun retriesUntilASuccessAndGivesUpAfterThreeAttempts() {
        assertEquals(200 to 2, call(500, 200))
        // After 500, 502 and 503 the interceptor gives up and returns the third code, so the
        // queued 200 is never served.
        assertEquals(503 to 3, call(500, 502, 503, 200))
    }
}
