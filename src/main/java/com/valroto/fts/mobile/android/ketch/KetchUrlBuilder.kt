package com.valroto.fts.mobile.android.ketch

import com.valroto.fts.mobile.core.inMemory.KetchAgeOptOutState
import com.valroto.fts.mobile.core.ketch.KetchAdvertisingProvider
import com.valroto.fts.mobile.core.persistence.ConfigData
import com.valroto.fts.mobile.core.persistence.authentication.LoginData
import com.valroto.fts.mobile.core.profile.ProfileProvider

/**
 * Builds the Ketch embed URL.
 *
 * Appends optional query parameters based on current app state:
 * - Google advertising ID (skipped if unavailable or zeroed)
 * - Last anonymous profile ID (if not blank)
 * - Last known profile ID (if not blank)
 * - Debug region (debug variant only)
 * - XID (if available)
 * - App Set ID (if not blank)
 * - Age range (if the age opt-out state is enabled)
 *
 * Returns null if the base URL is not available.
 */
internal class KetchUrlBuilder(
    private val isDebugVariant: Boolean,
    private val advertisingProvider: KetchAdvertisingProvider,
    private val profileProvider: ProfileProvider,
    private val configData: ConfigData,
    private val loginData: LoginData,
    private val ketchAgeOptOutState: KetchAgeOptOutState,
) {
    /**
     * Builds the URL asynchronously.
     *
     * @param appSetId App set ID, appended if not blank.
     * @return The full Ketch embed URL with appended query parameters, or null if base URL is missing.
     */
    suspend fun buildUrl(appSetId: String): String? {
        val baseUrl = configData.getKetchBaseUrl() ?: return null

        // Each parameter below is appended with a leading "&" after this "?", and values are added
        // as they are, without URL encoding.
        var url = "$baseUrl?"
        // A missing ID becomes the all-zero ID, so the single check below skips both missing and
        // zeroed advertising IDs.
        val advertisingId = advertisingProvider.info().id ?: "00000000-0000-0000-0000-000000000000"
        if (advertisingId.isNotBlank() && advertisingId != "00000000-0000-0000-0000-000000000000") {
            url += "&aaid=$advertisingId"
        }
        (loginData.getAnonymousProfileId()?.takeIf { it.isNotBlank() })?.let { lastAnonymousProfileId ->
            url += "&lastAnonymousProfileId=$lastAnonymousProfileId"
        }
        (loginData.getKnownProfileId()?.takeIf { it.isNotBlank() })?.let { lastKnownProfileId ->
            url += "&lastKnownProfileId=$lastKnownProfileId"
        }

        // Debug builds always pin the region to US-CA, whatever the device location.
        if (isDebugVariant) {
            url += "&swb_region=US-CA"
        }

        // Getting the XID may throw; a failure just leaves it out.
        val xId = runCatching { profileProvider.getXId() }.getOrNull()
        if (!xId.isNullOrBlank()) {
            url += "&xid=$xId"
        }

        if (appSetId.isNotBlank()) {
            url += "&appsetid=$appSetId"
        }

        // While the age opt-out state is enabled, the fixed 13 to 15 age band is sent.
        if (ketchAgeOptOutState.isEnabled) {
            url += "&ketch_age_lower=13&ketch_age_upper=15"
        }

        return url.replace("http://", "https://")
    }
}
