/*
 * Reads server URLs and keys from string resources. Most getters with a nullable result turn blank
 * strings into null, while the SPS base URL and paths come back as written.
 */
package com.valroto.fts.mobile.core.persistence

import android.content.Context
import com.valroto.fts.mobile.android.R

/**
 * The app's server settings.
 */
interface ConfigData {
    suspend fun getKetchBaseUrl(): String?

    /** Where the user's feedback goes. */
    suspend fun getEmailsFeedback(): String?
}

/**
 * Reads the settings from the app's resources (res/values/urls_phone.xml).
 */
class ConfigDataProvider(private val context: Context) : ConfigData {
    /**
     * A blank or whitespace-only resource gives null, so callers must handle a missing Ketch URL.
     */
    override suspend fun getKetchBaseUrl(): String? =
        context.getString(R.string.ketch_base_url).takeIf { it.isNotBlank() }

    /** The profile service's page where the user sets their display name. */
    fun getProfileDisplayNameUpdateUrl(): String? =
        context.getString(R.string.profile_display_name_url).takeIf { it.isNotBlank() }

    /**
     * A blank feedback address gives null.
     */
    override suspend fun getEmailsFeedback(): String? = context.getString(R.string.emails_feedback).takeIf { it.isNotBlank() }

    /** SPS, the user preferences service (res/values/urls_sps.xml): its base URL, key and endpoints. */
    fun getSpsBaseUrl(): String = context.getString(R.string.sps_base_url)

    /**
     * A blank key gives null, unlike the SPS base URL and endpoint paths, which come back as
     * written even when blank.
     */
    fun getSpsApiKey(): String? = context.getString(R.string.sps_api_key).takeIf { it.isNotBlank() }

    fun getSpsUserInterests(): String = context.getString(R.string.sps_user_interests)

    fun getSpsInterestsSearch(): String = context.getString(R.string.sps_interests_search)

    /** The notification preferences' endpoint, with a `${'$'}{user_anonymous_id}` placeholder. */
    fun getSpsUserNotificationPreferences(): String? = context.getString(R.string.sps_user_notification_preferences)
}
