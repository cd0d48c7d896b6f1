package com.valroto.fts.mobile.android

import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.lifecycle.lifecycleScope
import com.valroto.fts.mobile.android.compliance.KetchBackgroundConsentManager
import com.valroto.fts.mobile.android.ui.common.LocalAnalyticsEventHandler
import com.valroto.fts.mobile.android.ui.common.LocalDarkThemeEnabled
import com.valroto.fts.mobile.android.ui.common.LocalLoggingProvider
import com.valroto.fts.mobile.android.ui.navigation.FoxNavHost
import com.valroto.fts.mobile.android.ui.screens.AgeRestrictedScreenWithDebugShake
import com.valroto.fts.mobile.android.ui.theme.FoxTheme
import com.valroto.fts.mobile.core.analytics.adobe.AdobeAnalyticsEventHandler
import com.valroto.fts.mobile.core.logging.TimberLoggingProvider
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject

/**
 * The phone app's one activity. [MainActivityDelegate] runs the age check first: a blocked age
 * range sees the age-restricted screen, everyone else the app's navigation.
 */
class MainActivity : ComponentActivity() {

    val adobeAnalyticsEventHandler: AdobeAnalyticsEventHandler by inject()
    private val loggingProvider: TimberLoggingProvider by inject()
    private val ketchBackgroundConsentManager: KetchBackgroundConsentManager by inject()

    internal lateinit var delegate: MainActivityDelegate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        delegate = MainActivityDelegate(
            application, get(), loggingProvider, adobeAnalyticsEventHandler, get(), get(),
            ketchBackgroundConsentManager, get(), get(), get(), get(), get(), get(),
        )
        delegate.attach(
            this, lifecycleScope, savedInstanceState, this, this,
            onAgeGateBlocked = { setAppContent { AgeRestrictedScreenWithDebugShake() } },
            onAgeGatePassed = { setAppContent { FoxNavHost() } },
            onResumeWork = { ketchBackgroundConsentManager.syncConsent(window.decorView as ViewGroup) },
            onStopWork = { ketchBackgroundConsentManager.endSync() },
        )
    }

    private fun setAppContent(content: @Composable () -> Unit) = setContent {
        FoxTheme {
            CompositionLocalProvider(
                LocalAnalyticsEventHandler provides adobeAnalyticsEventHandler,
                LocalLoggingProvider provides loggingProvider,
                LocalDarkThemeEnabled provides isSystemInDarkTheme(),
                content = content,
            )
        }
    }
}
