/*
 * Reads the advertising id off the main thread, falling back to an Info without an id.
 */
package com.valroto.fts.mobile.core.ketch

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The device's advertising id for Ketch and the ad requests; where Play services can't give one,
 * the info has no id.
 */
class KetchAdvertisingProvider(private val advertisingIdInfo: () -> AdvertisingIdClient.Info) {
    suspend fun info(): AdvertisingIdClient.Info = withContext(Dispatchers.IO) {
        // Any throwable from the lookup yields Info(null, true): no id, with limit ad tracking on.
        runCatching { advertisingIdInfo() }.getOrElse { AdvertisingIdClient.Info(null, true) }
    }
}
