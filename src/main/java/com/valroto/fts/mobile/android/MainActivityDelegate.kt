/*
 * Runs MainActivity's resume and stop work only once an age-gate flag allows it, and on destroy
 * tears down the consent WebView, listeners and image caches. attach must be called first: it
 * stores the resume and stop callbacks, registers this delegate as an observer of the activity's
 * lifecycle, and starts handleEngineIntercept in the activity's coroutine scope. From then on,
 * lifecycle events reach the overridden methods, which check isAgeGateAllowed before invoking the
 * stored callbacks. onDestroy drops the lifecycle and callback references that attach set.
 */
package com.valroto.fts.mobile.android

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import com.valroto.fts.mobile.android.compliance.AgeRestrictionsManager
import com.valroto.fts.mobile.android.compliance.KetchBackgroundConsentManager
import com.valroto.fts.mobile.android.utils.MemoryCacheManager
import com.valroto.fts.mobile.android.utils.SessionLengthTracker
import com.valroto.fts.mobile.core.analytics.adobe.AdobeAnalyticsEventHandler
import com.valroto.fts.mobile.core.analytics.appsflyer.EngagementAnalyticsTracker
import com.valroto.fts.mobile.core.analytics.comscore.MediaAnalyticsProvider
import com.valroto.fts.mobile.core.inMemory.KetchAgeOptOutState
import com.valroto.fts.mobile.core.logging.TimberLoggingProvider
import com.valroto.fts.mobile.core.notifications.PushManagerProvider
import com.valroto.fts.mobile.network.braze.BrazeRepository
import com.valroto.fts.mobile.core.profile.TokenManagerListener
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Lifecycle observer that runs the SDK, consent and age-gate work on behalf of [MainActivity].
 */
internal class MainActivityDelegate(
    val application: Application,
    val ageRestrictionsManager: AgeRestrictionsManager,
    val loggingProvider: TimberLoggingProvider,
    val adobeAnalyticsEventHandler: AdobeAnalyticsEventHandler,
    val sessionLengthTracker: SessionLengthTracker,
    val tokenManagerListener: TokenManagerListener,
    val ketchBackgroundConsentManager: KetchBackgroundConsentManager,
    val ketchAgeOptOutState: KetchAgeOptOutState,
    val memoryCacheManager: MemoryCacheManager,
    val pushManagerProvider: PushManagerProvider,
    val notificationsRepository: BrazeRepository,
    val mediaAnalyticsProvider: MediaAnalyticsProvider,
    val engagementAnalyticsTracker: EngagementAnalyticsTracker
) : DefaultLifecycleObserver {

    /**
     * While false, onResume only records pendingResume and onStop does nothing, so neither stored
     * callback runs.
     */
    var isAgeGateAllowed = false
    var isAgeCheckComplete = false
    var pendingResume = false
    /**
     * One-shot flag: suppressNextFavoritesFetch sets it to false, and doResumeWork passes it on
     * and then restores true. For example, suppress followed by two resumes passes false and then
     * true.
     */
    var shouldFetchFavorites: Boolean = true

    /**
     * Set by attach and cleared in onDestroy; both are invoked through safe calls, so a null
     * callback is skipped.
     */
    var onResumeWork: ((Boolean) -> Unit)? = null
    var onStopWork: (() -> Unit)? = null

    var lifecycle: Lifecycle? = null


    /**
     * Attaches this delegate to an activity and starts the age check in the given scope.
     */
    fun attach(
        activity: MainActivity,
        lifecycleScope: LifecycleCoroutineScope,
        bundle: Bundle?,
        tokenManagerUpdateListener: MainActivity,
        sessionLengthExceededListener: MainActivity,
        onAgeGateBlocked: () -> Unit,
        onAgeGatePassed: () -> Unit,
        onResumeWork: (Boolean) -> Unit,
        onStopWork: () -> Unit
    ) {
        // Callbacks are stored before addObserver, because a newly added observer is brought up to
        // the lifecycle's current state right away. This can dispatch onResume immediately, and
        // the callback must already be set when it does.
        this.onResumeWork = onResumeWork
        this.onStopWork = onStopWork

        this.lifecycle = activity.lifecycle
        activity.lifecycle.addObserver(this)

        // The launch belongs to the activity's lifecycleScope, so it is cancelled when that
        // lifecycle is destroyed.
        lifecycleScope.launch {
            handleEngineIntercept(
                this@MainActivityDelegate, activity, onAgeGateBlocked, tokenManagerUpdateListener, sessionLengthExceededListener, onAgeGatePassed, bundle
            )
        }
    }

    fun suppressNextFavoritesFetch() {
        shouldFetchFavorites = false
    }

    override fun onCreate(owner: LifecycleOwner) { }

    override fun onStart(owner: LifecycleOwner) { }

    override fun onResume(owner: LifecycleOwner) {
        // A resume that arrives before the gate allows work is deferred, not run.
        if (!isAgeGateAllowed) {
            pendingResume = true
            return
        }

        doResumeWork()
    }

    fun doResumeWork() {
        loggingProvider.breadcrumb("MainActivity onResume")
        // Runs on the analytics handler's own scope, so onResumeWork below does not wait for
        // lifecycleStart to finish.
        adobeAnalyticsEventHandler.coroutineScope.launch {
            adobeAnalyticsEventHandler.lifecycleStart(application)
        }
        onResumeWork?.invoke(shouldFetchFavorites)
        shouldFetchFavorites = true // reset for next resume
    }

    override fun onPause(owner: LifecycleOwner) {
        loggingProvider.breadcrumb("MainActivity onPause")
    }

    override fun onStop(owner: LifecycleOwner) {
        // Mirrors onResume, so stop work runs only when resume work could have run.
        if (isAgeGateAllowed) {
            onStopWork?.invoke()
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // 1. KETCH - Release all WebView resources to prevent memory leaks
        ketchBackgroundConsentManager.apply {
            // Cancel any pending timeout job first
            timeoutJob?.cancel()
            timeoutJob = null

            // Drop the sync session's cached CCPA value and the session itself
            consentSyncSession?.latestCcpa = null

            consentSyncSession = null
            // Detach and destroy the WebView
            webView?.apply {
                // Inside this apply the receiver is the WebView, but parentView resolves to the
                // consent manager's field. The view is detached from that container before destroy
                // is called on it.
                parentView?.removeView(this)
                destroy()
            }

            // Both references are cleared so the manager no longer points at the destroyed view or
            // its container.
            webView = null
            parentView = null
        }

        // 2. Clear listeners
        tokenManagerListener.listener = null
        // Clearing the listeners stops the tracker and the token manager from holding on to the
        // activity.
        sessionLengthTracker.onMinSessionLengthExceededListener = null

        // 3. Clear image caches
        memoryCacheManager.clearImageCaches()

        // Dropping these references means a later lifecycle event after destroy invokes no
        // callback.
        lifecycle = null
        onResumeWork = null
        onStopWork = null
    }

    private suspend fun initializeSdksStep(
        braze: String, comscore: String, appsFlyer: String
    ): Any? = notificationsRepository.getBrazeId(
        braze,
        comscore,
        appsFlyer
    )

    companion object {
        // Guards against initializing the SDKs more than once.
        @JvmField
        val sdksInitialized = AtomicBoolean(false)
    }


}
