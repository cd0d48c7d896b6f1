/*
 * Hosts the whole phone app in one activity. onCreate builds a MainActivityDelegate from
 * Koin-injected parts and attaches callbacks that choose the Compose content by the age check,
 * start the comments SDK on a pass, and sync or end consent on resume and stop. The display-name
 * page's return link reaches the comments manager, and player fragments get their PlayerView from
 * the player provider.
 */
package com.valroto.fts.mobile.android

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.lifecycle.lifecycleScope
import androidx.media3.ui.PlayerView
import com.valroto.android.video.playback.player.ext.mobile.FoxPlayerFragment
import com.valroto.fts.mobile.player.PlayerProvider
import com.valroto.fts.mobile.android.compliance.KetchBackgroundConsentManager
import com.valroto.fts.mobile.android.hedgehog.HedgehogSdkManager
import com.valroto.fts.mobile.android.ui.common.LocalAnalyticsEventHandler
import com.valroto.fts.mobile.android.ui.common.LocalDarkThemeEnabled
import com.valroto.fts.mobile.android.ui.common.LocalLoggingProvider
import com.valroto.fts.mobile.android.ui.navigation.FoxNavHost
import com.valroto.fts.mobile.android.ui.screens.AgeRestrictedScreenWithDebugShake
import com.valroto.fts.mobile.android.ui.theme.FoxTheme
import com.valroto.fts.mobile.android.ui.viewmodels.CommentsDisplayNameViewModel
import com.valroto.fts.mobile.core.analytics.adobe.AdobeAnalyticsEventHandler
import com.valroto.fts.mobile.core.logging.TimberLoggingProvider
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import kotlinx.coroutines.launch

/**
 * The phone app's one activity. [MainActivityDelegate] runs the age check first: a blocked age
 * range sees the age-restricted screen, everyone else the app's navigation.
 */
class MainActivity : FragmentActivity(), FoxPlayerFragment.PlayerViewSource {

    /**
     * Also provided to the Compose tree as LocalAnalyticsEventHandler.
     */
    val adobeAnalyticsEventHandler: AdobeAnalyticsEventHandler by inject()
    private val loggingProvider: TimberLoggingProvider by inject()
    private val ketchBackgroundConsentManager: KetchBackgroundConsentManager by inject()

    /**
     * Set first thing in onCreate. Reading it earlier throws UninitializedPropertyAccessException.
     */
    internal lateinit var delegate: MainActivityDelegate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each bare get() resolves the parameter at its position by type from Koin, so the
        // argument order must match MainActivityDelegate's constructor.
        delegate = MainActivityDelegate(
            application, get(), loggingProvider, adobeAnalyticsEventHandler, get(), get(),
            ketchBackgroundConsentManager, get(), get(), get(), get(), get(), get(),
        )
        // The activity is passed three times, once as the activity and twice as listeners. On a
        // pass, the comments SDK starts before the nav host is set. Its initialize returns early
        // after the first call, so a repeat pass does not start it again.
        delegate.attach(
            this, lifecycleScope, savedInstanceState, this, this,
            onAgeGateBlocked = { setAppContent { AgeRestrictedScreenWithDebugShake() } },
            onAgeGatePassed = {
                get<HedgehogSdkManager>().initialize()
                setAppContent { FoxNavHost() }
            },
            onResumeWork = { ketchBackgroundConsentManager.syncConsent(window.decorView as ViewGroup) },
            onStopWork = { ketchBackgroundConsentManager.endSync() },
        )
    }

    /** The profile's display-name page returns here (its back_url): the comments SDK gets the name. */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Only an intent whose data string equals BACK_URL exactly triggers the display-name
        // handling.
        if (intent.data?.toString() == CommentsDisplayNameViewModel.BACK_URL) {
            // Launched in lifecycleScope because the handling suspends while the profile's display
            // name is refreshed.
            lifecycleScope.launch { get<HedgehogSdkManager>().onDisplayNamePageReturned() }
        }
    }

    /** The player's view for the player fragments of the app's screens. */
    override fun playerView(context: Context): PlayerView = get<PlayerProvider>().setUpPlayer(context, true)

    /**
     * Each call replaces the whole Compose content, wrapped in the theme and the three composition
     * locals.
     */
    private fun setAppContent(content: @Composable () -> Unit) = setContent {
        FoxTheme {
            // The dark theme follows the system setting, read during composition.
            CompositionLocalProvider(
                LocalAnalyticsEventHandler provides adobeAnalyticsEventHandler,
                LocalLoggingProvider provides loggingProvider,
                LocalDarkThemeEnabled provides isSystemInDarkTheme(),
                content = content,
            )
        }
    }
}
