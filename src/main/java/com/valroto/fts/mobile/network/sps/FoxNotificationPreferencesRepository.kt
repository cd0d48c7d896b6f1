/*
 * Fetches and updates the user's notification preferences through SpsAuthService. Each call is
 * built from the same parts: the anonymous or known profile id depending on login state, the
 * profile JWT, the API key, the push channel id and a URL built from configuration. Both request
 * methods recompute these values on every call, so they follow the current login state and config.
 */
package com.valroto.fts.mobile.network.sps

import com.valroto.fts.mobile.core.notifications.AirshipPushManagerProvider
import com.valroto.fts.mobile.core.persistence.ConfigData
import com.valroto.fts.mobile.core.persistence.ConfigDataProvider
import com.valroto.fts.mobile.core.persistence.authentication.LoginData
import com.valroto.fts.mobile.core.persistence.authentication.LoginDataProvider
import com.valroto.fts.mobile.core.profile.ProfileProvider
import com.valroto.fts.mobile.network.spsauth.SpsAuthService

class FoxNotificationPreferencesRepository(
    val profileProvider: ProfileProvider,
    val spsAuthService: SpsAuthService,
    val configData: ConfigData,
    val loginData: LoginData,
    val pushManagerProvider: AirshipPushManagerProvider
) {
    /**
     * A missing JWT or API key is sent as an empty string rather than null, so the request still
     * goes out.
     */
    suspend fun getNotificationsPreferences() =
        spsAuthService.getNotificationPreferences(
            getAnonymousLoginId(),
            getKnownLoginId(),
            (loginData as LoginDataProvider).getProfileJwt().orEmpty(),
            (configData as ConfigDataProvider).getSpsApiKey().orEmpty(),
            pushManagerProvider.channelId,
            getNotificationsPreferencesUrl()
        )

    suspend fun updateNotificationsPreferences(
        type: ArrayList<FoxUpdateNotificationPreferencesRequest>,
    ) {
        spsAuthService.updateNotificationPreferences(
            getAnonymousLoginId(),
            getKnownLoginId(),
            (loginData as LoginDataProvider).getProfileJwt().orEmpty(),
            (configData as ConfigDataProvider).getSpsApiKey().orEmpty(),
            pushManagerProvider.channelId,
            getNotificationsPreferencesUrl(),
            type
        )
    }

    suspend fun getNotificationsPreferencesUrl(): String {
        // The casts to ConfigDataProvider throw ClassCastException if another implementation is
        // injected.
        val base = (configData as ConfigDataProvider).getSpsBaseUrl()
        // The endpoint template carries a placeholder for the user's anonymous id
        val endpoint =
            ((configData as ConfigDataProvider).getSpsUserNotificationPreferences() as String).replace(
                "\${user_anonymous_id}", profileProvider.getXId().orEmpty()
            )
        // Base and endpoint are joined without adding a separator, so any slash must come from the
        // configured values; a null XId leaves the placeholder replaced by an empty string.
        return "$base$endpoint"
    }

    /**
     * Mirrors getAnonymousLoginId: when logged in, only the known id is set; when logged out, only
     * the anonymous id.
     */
    suspend fun getKnownLoginId(): String? {
        return if ((loginData as LoginDataProvider).isLoggedIn()) {
            // The cast in the condition above lets loginData be used as LoginDataProvider here
            // without another cast.
            loginData.getKnownProfileId()
        } else {
            null
        }
    }

    suspend fun getAnonymousLoginId(): String? {
        return if ((loginData as LoginDataProvider).isLoggedIn()) {
            null
        } else {
            loginData.getAnonymousProfileId()
        }
    }
}
