/*
 * Retries an OkHttp call until it gets a 2xx response or has made three attempts, each with a
 * 3-second read timeout. A read timeout becomes a synthetic 504 response, so the loop treats it
 * like any other failed status. The caller receives the last response, whether or not it
 * succeeded.
 */
package com.valroto.fts.mobile.network

import com.valroto.fts.mobile.core.logging.TimberLoggingProvider
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

class RetryInterceptor(
    private val loggingProvider: TimberLoggingProvider,
) : Interceptor {

    companion object {
        /**
         * Passed with TimeUnit.SECONDS, so each attempt gets a 3-second read timeout.
         */
        internal const val READ_TIMEOUT_SECONDS = 3
        /**
         * Counts total attempts, not extra retries: tryCount runs 0, 1, 2, so at most three calls
         * go out.
         */
        private const val MAX_RETRY_COUNT = 3
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var response: Response? = null
        var responseOK = false
        var tryCount = 0

        while (!responseOK && tryCount < MAX_RETRY_COUNT) {
            // Release the previous attempt's response before retrying
            response?.close()

            // Only SocketTimeoutException is caught; any other exception from proceed leaves
            // intercept at once.
            try {
                response = chain
                    .withReadTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .proceed(request)
            } catch (e: SocketTimeoutException) {
                // tryCount is zero-based here, so the first timeout logs attempt 0.
                loggingProvider.error("Request timed out, retry attempt: $tryCount")

                // A 504 is never successful, so the loop keeps going while attempts remain.
                response = Response.Builder()
                    .request(request)
                    .protocol(Protocol.HTTP_1_1)
                    .code(504)
                    .message("Timeout")
                    .body("".toResponseBody(null))
                    .build()
            }
            responseOK = response!!.isSuccessful

            tryCount++
        }

        return response!!
    }
}
