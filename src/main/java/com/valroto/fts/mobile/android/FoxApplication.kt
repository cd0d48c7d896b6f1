package com.valroto.fts.mobile.android

import android.app.Application
import com.urbanairship.Autopilot
import com.valroto.fts.mobile.core.di.appModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import timber.log.Timber

/**
 * The phone app: plants the log and starts the app's Koin module.
 */
class FoxApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        if (Timber.treeCount == 0) Timber.plant(Timber.DebugTree())
        startKoin {
            androidContext(this@FoxApplication)
            modules(appModule)
        }
        Autopilot.automaticTakeOff(this)
    }

    override fun onTerminate() {
        stopKoin()
        super.onTerminate()
    }
}
