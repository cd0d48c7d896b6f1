/*
 * Sets up the phone app process in order: logging, telemetry, the Koin graph and Airship, then an
 * anonymous sign-in launched on the main scope. It also acts as Hilt's component manager by
 * returning WidgetEntryPoint from Koin, which works only after startKoin has run.
 */
package com.valroto.fts.mobile.android

import android.app.Application
import com.urbanairship.Autopilot
import com.valroto.android.foxkit.telemetry.configuration.TelemetryTrackingConfiguration
import com.valroto.android.foxkit.telemetry.models.DatadogConfiguration
import com.valroto.android.foxkit.telemetry.models.DatadogCredentials
import com.valroto.android.foxkit.telemetry.provider.FoxKitTelemetryProvider
import com.valroto.fts.mobile.android.widget.WidgetEntryPoint
import com.valroto.fts.mobile.core.di.appModule
import dagger.hilt.internal.GeneratedComponentManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import com.valroto.fts.mobile.core.profile.FoxProfileProvider
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.koin.core.context.stopKoin
import timber.log.Timber

/**
 * The phone app: plants the log, starts its telemetry (foxkit, on Datadog), the app's Koin module and Airship,
 * and signs a first start in anonymously. Code that asks Hilt for an entry point (the widgets) gets it from the Koin module.
 */
class FoxApplication : Application(), GeneratedComponentManager<Any> {

    override fun generatedComponent(): Any = GlobalContext.get().get<WidgetEntryPoint>()

    override fun onCreate() {
        super.onCreate()
        // Plants the debug tree only if no tree is planted yet, so lines are never logged twice.
        if (Timber.treeCount == 0) Timber.plant(Timber.DebugTree())
        // The Datadog credentials come from string resources, and telemetry starts before Koin.
        FoxKitTelemetryProvider.initialize(
            this,
            TelemetryTrackingConfiguration(
                DatadogConfiguration(),
                DatadogCredentials(
                    getString(R.string.datadog_phone_client_token),
                    getString(R.string.datadog_phone_environment),
                    getString(R.string.datadog_phone_application_id),
                ),
            ),
        )
        // Koin must start before anything calls GlobalContext.get(), including generatedComponent
        // and the anonymous login below.
        startKoin {
            androidContext(this@FoxApplication)
            modules(appModule)
        }
        Autopilot.automaticTakeOff(this)
        // A first start gets its anonymous profile, which SPS keeps the user's preferences for.
        MainScope().launch { GlobalContext.get().get<FoxProfileProvider>().anonymousLogin() }
    }

    override fun onTerminate() {
        // Tears down in reverse order: Koin first, then telemetry.
        stopKoin()
        FoxKitTelemetryProvider.destroy()
        super.onTerminate()
    }
}
