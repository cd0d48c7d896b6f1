package com.valroto.fts.mobile.android.compliance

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
    private var webView: WebView? = null
    private var parentView: android.view.ViewGroup? = null

    /**
     * At most one sync session and one timeout job are tracked at a time; starting another
     * overwrites these references.
     */
    private var consentSyncSession: KetchConsentSyncSession? = null
    private var timeoutJob: Job? = null
}
