/*
 * Runs a consent sync through the hidden WebView that KetchBackgroundConsentManager adds to a
 * parent view. It calls the page's JavaScript bridge the way the page would, then checks that the
 * reported CCPA string lands in KetchData and that the WebView is removed. The age opt-out is
 * switched on first so the loaded URL carries the age bounds.
 */
package com.valroto.fts.mobile.android.compliance

import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import com.valroto.fts.mobile.android.FoxApplication
import com.valroto.fts.mobile.android.PhoneApp
import com.valroto.fts.mobile.core.inMemory.KetchAgeOptOutState
import com.valroto.fts.mobile.core.persistence.KetchData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = FoxApplication::class)
class KetchBackgroundConsentManagerTest {

    @Test
    fun consentSyncKeepsTheCcpaStringThatThePageReports() {
        val koin = GlobalContext.get()
        koin.get<KetchAgeOptOutState>().isEnabled = true
        val manager = koin.get<KetchBackgroundConsentManager>()
        val parent = FrameLayout(ApplicationProvider.getApplicationContext())

        manager.syncConsent(parent)
        // The WebView appears asynchronously, so the test idles the looper until the manager holds
        // one.
        PhoneApp.waitFor("the hidden WebView") { manager.webView != null }
        val webView = shadowOf(manager.webView)
        assertTrue(webView.lastLoadedUrl, webView.lastLoadedUrl.startsWith("https://localhost:8790/ketch/index.html?"))
        // With the opt-out enabled, the query ends with the 13 and 15 age bounds.
        assertTrue(webView.lastLoadedUrl.endsWith("&ketch_age_lower=13&ketch_age_upper=15"))

        (webView.getJavascriptInterface("androidListener") as BackgroundKetchJavascriptInterface).usprivacy_updated("1YYN")
        // usprivacy_updated is called straight on the bridge registered as androidListener, as the
        // page's script would. The wait then polls until KetchData holds the string.
        PhoneApp.waitFor("the CCPA string") { koin.get<KetchData>().getCCPA() == "1YYN" }
        // Once the string is stored, the manager drops its WebView reference and takes the view
        // out of the parent.
        assertNull(manager.webView)
        assertEquals(0, parent.childCount)
    }
}
