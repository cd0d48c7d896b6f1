/*
 * Handles a failed token refresh by reading the stored access and refresh tokens from shared
 * preferences, then, once per new access token, logging the profile out, signing out of the
 * Hedgehog SDK and starting an anonymous login. An attached MainActivity, set through
 * setOnTokenManagerUpdateListener and cleared by removeListener, receives a sign-out analytics
 * event only while it is attached.
 */
package com.valroto.fts.mobile.core.profile

import android.content.Context
import com.valroto.android.foxkit.TokenManager
import com.valroto.fts.mobile.android.FoxApplication
import com.valroto.fts.mobile.android.MainActivity
import com.valroto.fts.mobile.android.hedgehog.HedgehogSdkManager
import com.valroto.fts.mobile.core.analytics.adobe.AnalyticsAction
import dagger.internal.Provider
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TokenManagerListener(
    val context: FoxApplication,
    val lazyProfileProvider: Provider<*>
) : TokenManager.Listener(), KoinComponent {
    private val hedgehogSdkManager: HedgehogSdkManager by inject()
    /**
     * Starts as null, so a failure while no access token is stored returns early until a non-null
     * token has been handled.
     */
    private var lastToken: String? = null
    private val storageName = "fts-token-manager"
    var listener: MainActivity? = null

    override suspend fun onTokenRefreshFailed(exception: Exception) {
        super.onTokenRefreshFailed(exception)
        // The file name is built from storageName, so changing that field changes which stored
        // tokens are read.
        val prefs =
            context.getSharedPreferences("foxkit_tokens_v1_$storageName", Context.MODE_PRIVATE)
        val accessToken = prefs.getString("accessToken", null)
        val refreshToken = prefs.getString("refreshToken", null)
        // Only react once per failed access token
        if (lastToken == accessToken) return
        lastToken = accessToken

        (lazyProfileProvider.get() as FoxProfileProvider).logout(refreshToken)
        hedgehogSdkManager.onSignedOut()
        // The anonymous login below runs whether or not an activity is attached.
        listener?.let {
            it.adobeAnalyticsEventHandler.sendActionEvent(
                AnalyticsAction.ProfileSignOut,
                " ",
                listOf(
                    "page_type" to " ",
                    "action_name" to "Profile Sign Out",
                )
            )
        }
        (lazyProfileProvider.get() as FoxProfileProvider).anonymousLogin()
    }

    fun removeListener() {
        listener = null
    }

    override suspend fun onTokenRefreshException(code: Int, exception: Exception) {
        super.onTokenRefreshException(code, exception)
    }

    fun setOnTokenManagerUpdateListener(listener: MainActivity) {
        this.listener = listener
    }
}
