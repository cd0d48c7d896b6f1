// Stand-in for the profile (sign-in) service client: that service can't be had here. Anonymous login
// gives this device a local anonymous profile id, sign-in (no sign-in page) makes that id the known
// profile, logout drops the known profile, and there is no identity service to give an XID. Called
// members only.
package com.valroto.fts.mobile.core.profile

import com.valroto.fts.mobile.core.persistence.authentication.LoginDataProvider
import java.util.UUID

class FoxProfileProvider(private val loginData: LoginDataProvider) : ProfileProvider {

    override suspend fun getXId(): String? = null

    suspend fun anonymousLogin() {
        if (loginData.getAnonymousProfileId() == null) {
            loginData.setAnonymousProfileId(UUID.randomUUID().toString())
        }
    }

    /** The signed-in profile's id. */
    suspend fun signIn(): String? {
        anonymousLogin()
        return loginData.getAnonymousProfileId()?.also { loginData.setKnownProfileId(it) }
    }

    suspend fun logout(refreshToken: String?) {
        loginData.setKnownProfileId(null)
    }
}
