// Stand-in for the profile (sign-in) service client: that service can't be had here. Anonymous login
// gives this device a local anonymous profile id, sign-in (no sign-in page) makes that id the known
// profile, logout drops the known profile, and there is no identity service to give an XID; the
// profile's token is its id, its display name kept in memory. Called members only.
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

    /** The signed-in profile's token for partner services (here its profile id); null when signed out. */
    suspend fun getProfileToken(): String? = loginData.getKnownProfileId()

    /** The name the profile's display-name page set; kept in memory here. */
    var displayName: String? = null
}
