/*
 * Returns the stored profile JWT as a known or anonymous token according to login state.
 */
package com.valroto.fts.mobile.network.sps

import com.valroto.fts.mobile.core.persistence.authentication.LoginData
import com.valroto.fts.mobile.core.persistence.authentication.LoginDataProvider

/**
 * loginData must be a LoginDataProvider, or each call throws ClassCastException.
 */
internal class SpsTokenProvider(private val loginData: LoginData) {
    suspend fun getKnownAccessToken(): String? {
        return if ((loginData as LoginDataProvider).isLoggedIn()) getProfileJwt() else null
    }

    /**
     * Returns null while logged in.
     */
    suspend fun getAnonymousAccessToken(): String? {
        return if ((loginData as LoginDataProvider).isLoggedIn()) null else getProfileJwt()
    }

    suspend fun getProfileJwt(): String? {
        // Blank JWTs become null.
        return (loginData as LoginDataProvider).getProfileJwt()?.takeIf { it.isNotBlank() }
    }
}
