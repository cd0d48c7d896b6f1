// Stand-in for the profile (sign-in) service client: that service can't be had here. Anonymous login
// gives this device a local anonymous profile id, sign-in (no sign-in page) makes that id the known
// profile, with an e-mail address of its own, logout drops the known profile, and there is no identity
// service to give an XID; the profile's token is its id. The display name is the one the profile's
// display-name page (the replacement server's, at profile_display_name_url) keeps for that e-mail.
// Called members only.
package com.valroto.fts.mobile.core.profile

import com.valroto.fts.mobile.core.persistence.ConfigDataProvider
import com.valroto.fts.mobile.core.persistence.ProfilePreferences
import com.valroto.fts.mobile.core.persistence.YouDataProvider
import com.valroto.fts.mobile.core.persistence.authentication.LoginDataProvider
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

class FoxProfileProvider(
    private val loginData: LoginDataProvider,
    private val youData: YouDataProvider,
    private val configData: ConfigDataProvider,
) : ProfileProvider {
    private val client = OkHttpClient()

    override suspend fun getXId(): String? = null

    suspend fun anonymousLogin() {
        if (loginData.getAnonymousProfileId() == null) {
            loginData.setAnonymousProfileId(UUID.randomUUID().toString())
        }
    }

    /** The signed-in profile's id. */
    suspend fun signIn(): String? {
        anonymousLogin()
        return loginData.getAnonymousProfileId()?.also {
            loginData.setKnownProfileId(it)
            youData.setProfilePreferences(ProfilePreferences("$it@harbor.example"))
        }
    }

    suspend fun logout(refreshToken: String?) {
        loginData.setKnownProfileId(null)
        youData.setProfilePreferences(ProfilePreferences(null))
        displayName = null
    }

    /** The signed-in profile's token for partner services (here its profile id); null when signed out. */
    suspend fun getProfileToken(): String? = loginData.getKnownProfileId()

    /** The name the profile's display-name page set, as of the last [refreshDisplayName]. */
    var displayName: String? = null
        private set

    /** Reads the signed-in profile's display name from the profile service (none when signed out). */
    suspend fun refreshDisplayName() {
        val email = youData.getProfilePreferences().email
        val page = configData.getProfileDisplayNameUpdateUrl()
        if (email == null || page == null) {
            displayName = null
            return
        }
        val url = page.toHttpUrl().newBuilder().addQueryParameter("email", email).build()
        displayName = withContext(Dispatchers.IO) {
            client.newCall(Request.Builder().url(url).header("Accept", "application/json").build()).execute().use {
                check(it.isSuccessful) { "profile service: ${it.code}" }
                JSONObject(it.body!!.string()).optString("display_name").takeIf(String::isNotBlank)
            }
        }
    }
}
