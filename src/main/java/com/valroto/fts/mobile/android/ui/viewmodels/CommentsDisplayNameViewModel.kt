/*
 * Builds the web address of the page where a user updates their comment display name. It starts
 * from a base URL in the config, optionally adds the user's email, and always adds a return
 * address.
 */
package com.valroto.fts.mobile.android.ui.viewmodels

import android.net.Uri

import androidx.lifecycle.ViewModel

import com.valroto.fts.mobile.core.persistence.ConfigData
import com.valroto.fts.mobile.core.persistence.ConfigDataProvider
import com.valroto.fts.mobile.core.persistence.YouData
import com.valroto.fts.mobile.core.persistence.YouDataProvider

class CommentsDisplayNameViewModel(
    val configData: ConfigData,
    val youData: YouData
) : ViewModel() {

    suspend fun getDisplayNameUrl(): String {
        val baseUrl = (configData as ConfigDataProvider).getProfileDisplayNameUpdateUrl().orEmpty()
        // Without a configured base URL there is no page to open, so callers get an empty string.
        if (baseUrl.isBlank()) return ""

        val email =
            with(youData as YouDataProvider) { getProfilePreferences().email }.orEmpty().trim()
        val uri = Uri.parse(baseUrl)
        val urlBuilder = uri.buildUpon()
        // Blank or missing emails are left out rather than sent as an empty parameter.
        if (email.isNotEmpty()) {
            urlBuilder.appendQueryParameter("email", email)
        }
        return urlBuilder
            .appendQueryParameter("back_url", BACK_URL)
            .build()
            .toString()
    }

    companion object {
        /** Where the display-name page returns to: MainActivity, which answers the waiting request. */
        const val BACK_URL = "foxlocal://callback"
    }
}
