/*
 * Sets up app-wide services when the process starts: debug logging when debugMode is on, then the
 * ConfigInteractor with a config listener, an analytics tracker and lifecycle observation, then
 * Firebase user properties and an app_open event, and last Datadog with RUM. Everything runs once,
 * in order, inside onCreate. The injected fields must be set before onCreate reaches them, because
 * configInteractor is lateinit and reading it unset throws.
 */
package com.valroto.fts.android

import android.os.Bundle
import com.datadog.android.Datadog
import com.datadog.android.core.configuration.Configuration
import com.datadog.android.privacy.TrackingConsent
import com.datadog.android.rum.Rum
import com.datadog.android.rum.RumConfiguration
import com.google.firebase.analytics.FirebaseAnalytics
import hc.AnalyticsTracker
import javax.inject.Inject
import jc.ConfigListener
import mc.ConfigInteractor
import ra.BaseApplication
import timber.log.Timber

class FoxApplication : BaseApplication() {

    @Inject
    lateinit var configInteractor: ConfigInteractor

    /**
     * The BuildConfig.DEBUG default holds until the injector calls this setter, so onCreate sees
     * whichever value was set last.
     */
    @set:Inject
    var debugMode: Boolean = BuildConfig.DEBUG

    lateinit var analytics: FirebaseAnalytics

    override fun onCreate() {
        super.onCreate()

        if (debugMode) {
            Timber.plant(Timber.DebugTree())
        }

        configInteractor.addListener(ConfigListener())
        configInteractor.setAnalyticsTracker(AnalyticsTracker(debugMode))
        configInteractor.lifecycleObserver().observe(this)

        analytics = FirebaseAnalytics.getInstance(this)
        analytics.setUserProperty("app_name", "Harbor Stream")
        analytics.setUserProperty("app_version", "1.3.0")
        // The API level is sent as text, so level 33 becomes "33".
        analytics.setUserProperty("android_version", android.os.Build.VERSION.SDK_INT.toString())
        analytics.logEvent("app_open", Bundle())

        val datadogToken = getString(R.string.datadog_client_token)
        val datadogAppId = getString(R.string.datadog_app_id)
        val datadogEnvName = getString(R.string.app_datadog_name)
        // Starts Datadog with the client token, application id and service name
        Datadog.initialize(
            this,
            Configuration.Builder(datadogToken, datadogEnvName).build(),
            TrackingConsent.GRANTED
        )
        // This comes after Datadog.initialize because RUM is enabled on the SDK that the call
        // above starts.
        Rum.enable(RumConfiguration.Builder(datadogAppId).build())
    }
}
