/*
 * Forwards the US privacy string that the Ketch page reports to the callback on the main thread,
 * and ignores its TCF and hide-experience calls.
 */
package com.valroto.fts.mobile.android.compliance

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface

import androidx.annotation.Keep

@Keep
internal class BackgroundKetchJavascriptInterface(
    private val onCcpaUpdated: (String?) -> Unit,
) {
    @Keep
    @JavascriptInterface
    fun usprivacy_updated(usPrivacy: String?) {
        // WebView runs JavascriptInterface methods on a background thread, so the callback, which
        // may remove views, is posted to the main looper.
        Handler(Looper.getMainLooper()).post {
            onCcpaUpdated(usPrivacy)
        }
    }

    @Keep
    @JavascriptInterface
    fun tcf_updated(tcfData: String?) = Unit

    @Keep
    @JavascriptInterface
    fun hideExperience(experience: String?) = Unit
}
