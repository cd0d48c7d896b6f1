/*
 * Fetches the advertising ID info afresh on every invoke by passing the application to
 * AdvertisingIdClient, a call that must run off the main thread.
 */
package com.valroto.fts.mobile.core.di

import com.valroto.fts.mobile.android.FoxApplication
import com.google.android.gms.ads.identifier.AdvertisingIdClient

internal class AdvertisingIdInfoProvider(
    private val context: FoxApplication
) : () -> AdvertisingIdClient.Info {

    override fun invoke(): AdvertisingIdClient.Info {
        return AdvertisingIdClient.getAdvertisingIdInfo(context)
    }
}
