/*
 * Checks that the upgradeJwtRequest builder block carries the maps given to setHeaders and
 * setQueryParameters through unchanged to the built request's headers and queryParameters.
 */
package com.valroto.android.foxkit.auth.api.requests

import org.junit.Assert.assertEquals
import org.junit.Test

class UpgradeJwtRequestTest {
    @Test
    fun dslBuildsTheRequestWithHeadersAndQuery() {
        val request = upgradeJwtRequest {
            setHeaders(hashMapOf("Authorization" to "Bearer jwt"))
            setQueryParameters(hashMapOf("device" to "tv"))
        }

        assertEquals(mapOf("Authorization" to "Bearer jwt"), request.headers)
        assertEquals(mapOf("device" to "tv"), request.queryParameters)
    }
}
