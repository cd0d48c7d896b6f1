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
}
