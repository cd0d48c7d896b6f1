package com.valroto.fts.mobile.core.persistence

import android.content.Context
import com.valroto.fts.mobile.android.R

/**
 * The app's server settings.
 */
interface ConfigData {
    suspend fun getKetchBaseUrl(): String?
}

/**
 * Reads the settings from the app's resources (res/values/urls_phone.xml).
 */
class ConfigDataProvider(private val context: Context) : ConfigData {
    override suspend fun getKetchBaseUrl(): String? =
        context.getString(R.string.ketch_base_url).takeIf { it.isNotBlank() }

    /** The profile service's page where the user sets their display name. */
    fun getProfileDisplayNameUpdateUrl(): String? =
        context.getString(R.string.profile_display_name_url).takeIf { it.isNotBlank() }
}
