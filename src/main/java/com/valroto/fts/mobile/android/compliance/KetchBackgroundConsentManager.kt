package com.valroto.fts.mobile.android.compliance

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import com.valroto.fts.mobile.android.ketch.KetchUrlBuilder
import com.valroto.fts.mobile.core.ketch.KetchAppSetProvider
import com.valroto.fts.mobile.core.logging.TimberLoggingProvider
import com.valroto.fts.mobile.core.persistence.KetchData

import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds the state of a hidden background Ketch consent sync.
 * @param appSetProvider The Ketch app set provider.
 * @param ketchData The Ketch data.
 * @param ketchUrlBuilder The URL builder for constructing Ketch URLs.
 * @param loggingProvider The logging provider for logging.
 * @param coroutineScope The coroutine scope for launching coroutines.
 * @param ioDispatcher The I/O dispatcher for IO operations.
 */
internal class KetchBackgroundConsentManager(
    private val appSetProvider: KetchAppSetProvider,
    private val ketchData: KetchData,
    private val ketchUrlBuilder: KetchUrlBuilder,
    private val loggingProvider: TimberLoggingProvider,
    private val coroutineScope: CoroutineScope,
    private val ioDispatcher: CoroutineDispatcher,
) {
    companion object {
        /**
         * Upper bound for one hidden consent sync.
         */
        private val CONSENT_SYNC_TIMEOUT = 15.seconds
    }

    /**
     * Holds the hidden WebView and its parent so the view can later be detached from that parent.
     */
    var webView: WebView? = null
    var parentView: android.view.ViewGroup? = null

    /**
     * At most one sync session and one timeout job are tracked at a time; starting another
     * overwrites these references.
     */
    var consentSyncSession: KetchConsentSyncSession? = null
    var timeoutJob: Job? = null

    /**
     * Loads the Ketch page in a hidden WebView under [parent]; the page reports the user's CCPA
     * string, which is kept in [ketchData]. The WebView goes once the string arrives or after
     * [CONSENT_SYNC_TIMEOUT]. Does nothing while a sync runs or without a Ketch URL.
     */
    fun syncConsent(parent: ViewGroup) {
        if (consentSyncSession != null) return
        val session = KetchConsentSyncSession()
        consentSyncSession = session
        coroutineScope.launch {
            val appSetId = withContext(ioDispatcher) { appSetProvider.getAppSetId() }
            val url = ketchUrlBuilder.buildUrl(appSetId)
            if (url == null || consentSyncSession !== session) {
                endSync()
                return@launch
            }
            webView = WebView(parent.context).apply {
                visibility = View.GONE
                settings.javaScriptEnabled = true
                addJavascriptInterface(BackgroundKetchJavascriptInterface { ccpa ->
                    session.latestCcpa = ccpa
                    ketchData.setCCPA(ccpa)
                    endSync()
                }, "androidListener")
                parent.addView(this)
                loadUrl(url)
            }
            parentView = parent
            timeoutJob = coroutineScope.launch {
                delay(CONSENT_SYNC_TIMEOUT)
                loggingProvider.breadcrumb("Ketch consent sync timed out")
                endSync()
            }
        }
    }

    /**
     * Stops the running sync, if any, and removes its WebView.
     */
    fun endSync() {
        timeoutJob?.cancel()
        timeoutJob = null
        consentSyncSession = null
        webView?.let {
            parentView?.removeView(it)
            it.destroy()
        }
        webView = null
        parentView = null
    }
}
