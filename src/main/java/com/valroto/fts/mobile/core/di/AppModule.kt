/*
 * Wires the app's dependencies in one Koin module. A single definition gives one instance, built
 * on first lookup and kept for the app's life. bind makes that same instance resolvable by an
 * interface too, and a viewModel definition gives each ViewModel owner its own instance. Each bare
 * get() is resolved by the type the constructor parameter expects, so argument positions and
 * registered types must match. Many objects receive their own MainScope, which runs on the main
 * thread and is separate from every other object's scope.
 */
package com.valroto.fts.mobile.core.di

import android.content.pm.ApplicationInfo
import com.google.android.play.agesignals.AgeSignalsManagerFactory
import com.valroto.fts.mobile.android.FoxApplication
import com.valroto.fts.mobile.android.compliance.AgeRestrictionsManager
import com.valroto.fts.mobile.android.compliance.KetchBackgroundConsentManager
import com.valroto.fts.mobile.android.events.FoxSelectedItemEventHandler
import com.valroto.fts.mobile.android.events.ProfileActionObservable
import com.valroto.fts.mobile.android.events.interactions.FoxDetailViewInteractionHandler
import com.valroto.fts.mobile.android.events.interactions.VideoInteractionListener
import com.valroto.fts.mobile.android.events.interactions.video.VideoInteractionHandler
import com.valroto.fts.mobile.android.hedgehog.HedgehogSdkManager
import com.valroto.fts.mobile.android.ketch.KetchUrlBuilder
import com.valroto.fts.mobile.android.ui.common.shelves.socialcard.SocialCardActionsHandler
import com.valroto.fts.mobile.android.ui.viewmodels.CommentsDisplayNameViewModel
import com.valroto.fts.mobile.android.ui.viewmodels.LiveBlogDetailViewModel
import com.valroto.fts.mobile.android.ui.viewmodels.LiveBlogEntryDetailViewModel
import com.valroto.fts.mobile.android.ui.viewmodels.PlayerViewModel
import com.valroto.fts.mobile.android.ui.viewmodels.WatchViewModel
import com.valroto.fts.mobile.android.ui.viewmodels.profile.ProfileViewModel
import com.valroto.fts.mobile.android.utils.MemoryCacheManager
import com.valroto.fts.mobile.android.utils.SessionLengthTracker
import com.valroto.android.foxkit.telemetry.provider.FoxKitTelemetryProvider
import com.valroto.fts.mobile.core.analytics.adobe.AdobeAnalyticsEventHandler
import com.valroto.fts.mobile.core.analytics.appsflyer.EngagementAnalyticsTracker
import com.valroto.fts.mobile.core.analytics.comscore.MediaAnalyticsProvider
import com.valroto.fts.mobile.core.cloud.CloudProvider
import com.valroto.fts.mobile.core.inMemory.KetchAgeOptOutState
import com.valroto.fts.mobile.core.ketch.KetchAdvertisingProvider
import com.valroto.fts.mobile.core.ketch.KetchAppSetProvider
import com.valroto.fts.mobile.core.logging.TimberLoggingProvider
import com.valroto.fts.mobile.core.notifications.AirshipPushManagerProvider
import com.valroto.fts.mobile.core.notifications.PushManagerProvider
import com.valroto.fts.mobile.core.persistence.ConfigData
import com.valroto.fts.mobile.core.persistence.ConfigDataProvider
import com.valroto.fts.mobile.core.persistence.KetchData
import com.valroto.fts.mobile.core.persistence.YouData
import com.valroto.fts.mobile.core.persistence.YouDataProvider
import com.valroto.fts.mobile.core.persistence.authentication.LoginData
import com.valroto.fts.mobile.core.persistence.authentication.LoginDataProvider
import com.valroto.fts.mobile.core.profile.FoxProfileProvider
import com.valroto.fts.mobile.core.profile.ProfileCustomizationHandler
import com.valroto.fts.mobile.core.profile.ProfileProvider
import com.valroto.fts.mobile.core.profile.TokenManagerListener
import com.valroto.fts.mobile.core.telemetry.DatadogTelemetryProvider
import com.valroto.fts.mobile.core.telemetry.TelemetryProvider
import com.valroto.fts.mobile.network.braze.BrazeRepository
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.valroto.fts.mobile.core.cloud.FirebaseCloudProvider
import com.valroto.fts.mobile.core.cloud.OverridableCloudProvider
import com.valroto.fts.mobile.core.events.AppEventDispatcher
import com.valroto.fts.mobile.core.persistence.ExperimentHistoryData
import com.valroto.fts.mobile.core.persistence.ExperimentHistoryProvider
import com.valroto.fts.mobile.core.persistence.FeatureFlagOverrideData
import com.valroto.fts.mobile.core.persistence.FeatureFlagOverrideDataProvider
import com.valroto.fts.mobile.core.persistence.NewsStreakManager
import com.valroto.fts.mobile.android.notifications.NotificationsHelper
import com.valroto.fts.mobile.core.notifications.PushAnalyticsStateProviderImpl
import com.valroto.fts.mobile.core.persistence.SettingsData
import com.valroto.fts.mobile.core.persistence.SettingsDataProvider
import com.valroto.fts.mobile.android.events.interactions.player.AnalyticsPlayerProviderHandler
import com.valroto.fts.mobile.core.analytics.comscore.ComscoreAnalyticsProvider
import com.valroto.fts.mobile.core.persistence.AnalyticsData
import com.valroto.fts.mobile.core.persistence.AnalyticsDataProvider
import com.valroto.fts.mobile.player.FoxLocalPlayerProvider
import com.valroto.fts.mobile.player.PlayerProvider
import com.valroto.fts.mobile.player.utils.LivestreamMidRollsGenerator
import com.valroto.fts.mobile.network.deniro.DeniroApiRepository
import com.valroto.fts.mobile.network.inMemory.ArticleImageRepository
import com.valroto.fts.mobile.network.livestream.LivestreamScheduleManager
import com.valroto.fts.mobile.network.monitor.ConnectivityNetworkMonitor
import dagger.internal.Provider
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.valroto.fts.mobile.android.ui.viewmodels.SearchUserPreferencesViewModel
import com.valroto.fts.mobile.android.ui.viewmodels.UserPreferencesViewModel
import com.valroto.fts.mobile.android.ui.viewmodels.notificationsPreferences.NotificationsPreferencesViewModel
import com.valroto.fts.mobile.core.inMemory.SavedInterestsDataHolder
import com.valroto.fts.mobile.network.sps.FoxNotificationPreferencesRepository
import com.valroto.fts.mobile.network.sps.NetworkUserInterestsFetcher
import com.valroto.fts.mobile.network.sps.SpsTokenProvider
import com.valroto.fts.mobile.network.sps.SpsUserPreferencesRepository
import com.valroto.fts.mobile.network.spsauth.SpsAuthService
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import dagger.hilt.internal.GeneratedComponent
import com.valroto.fts.mobile.android.events.interactions.socialfeed.SocialFeedInteractionHandler
import com.valroto.fts.mobile.network.sps.SpsApiRepository
import com.valroto.fts.mobile.android.widget.WidgetEntryPoint
import com.valroto.fts.mobile.android.widget.data.WidgetCache
import com.valroto.fts.mobile.core.persistence.DebugDataProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.plus
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * The phone app's objects, one of each for the whole app.
 */
val appModule = module {
    // The shared logger; several definitions below fetch it by type to log coroutine failures.
    single { TimberLoggingProvider() }
    single { AdobeAnalyticsEventHandler() }
    single { SessionLengthTracker() }
    single { MemoryCacheManager(androidContext()) }
    // Resolvable both as AirshipPushManagerProvider and as PushManagerProvider, and both lookups
    // give the same instance.
    single { AirshipPushManagerProvider() } bind PushManagerProvider::class
    single { BrazeRepository(androidContext()) }
    // Registered only as MediaAnalyticsProvider, so asking for ComscoreAnalyticsProvider by its
    // own type doesn't resolve.
    single<MediaAnalyticsProvider> { ComscoreAnalyticsProvider() }
    single { EngagementAnalyticsTracker() }
    single { KetchAgeOptOutState() }
    single { AgeRestrictionsManager(AgeSignalsManagerFactory.create(androidContext()), get(), get(), get()) }
    // Also resolvable by its own type, which the Retrofit definition below needs for
    // getSpsBaseUrl, a getter ConfigData lacks.
    single { ConfigDataProvider(androidContext()) } bind ConfigData::class
    single { LoginDataProvider(androidContext()) } bind LoginData::class
    single { FoxProfileProvider(get(), get(), get()) } bind ProfileProvider::class
    // The Provider lambda looks up FoxProfileProvider only when the listener calls get() on it, so
    // building the listener doesn't build the profile provider. The cast throws if the Application
    // isn't a FoxApplication.
    single { TokenManagerListener(androidApplication() as FoxApplication, Provider { get<FoxProfileProvider>() }) }
    single { KetchData(androidContext()) }
    single { KetchAppSetProvider(androidContext()) }
    // A lookup that throws is turned into an Info with no id by KetchAdvertisingProvider.
    single { KetchAdvertisingProvider(AdvertisingIdInfoProvider(androidApplication() as FoxApplication)) }
    single {
        // Infix `and` binds tighter than `!=`, so this reads (flags and FLAG_DEBUGGABLE) != 0.
        // With the debuggable bit set the mask is non-zero and the builder gets true; a build
        // without the bit gives 0 and false.
        val debuggable = androidContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        KetchUrlBuilder(debuggable, get(), get(), get(), get(), get())
    }
    // Given its own MainScope and Dispatchers.IO, which no other definition shares.
    single { KetchBackgroundConsentManager(get(), get(), get(), get(), MainScope(), Dispatchers.IO) }
    // Feature flags, news streak
    single { Gson() }
    // One DataStore for the preferences file. DataStore allows only one active instance per file
    // in a process, so SettingsDataProvider, DebugDataProvider and every other consumer must take
    // this single. On corruption the file is replaced with what PreferencesCorruptionHandler
    // produces, so reads don't keep failing.
    single { PreferenceDataStoreFactory.create(ReplaceFileCorruptionHandler(PreferencesCorruptionHandler), produceFile = UserDataPreferencesFile(androidApplication() as FoxApplication)) }
    // The Remote Config fetch starts when this is first looked up. It is registered under its own
    // type only, so CloudProvider consumers get OverridableCloudProvider below, not this class.
    single { FirebaseCloudProvider(FirebaseRemoteConfig.getInstance(), get()) }
    single { FeatureFlagOverrideDataProvider(androidContext(), get(), get()) } bind FeatureFlagOverrideData::class
    // Every CloudProvider lookup gets this one instance, which owns its own MainScope.
    single<CloudProvider> { OverridableCloudProvider(get(), get(), get(), MainScope()) }
    single { ExperimentHistoryProvider(get(), get(), MainScope()) } bind ExperimentHistoryData::class
    // One dispatcher for the whole app, so every collector sees events from any part that
    // dispatches.
    single { AppEventDispatcher() }
    single { NewsStreakManager(get(), get(), get()) }
    // Settings, notifications
    single { SettingsDataProvider(get()) } bind SettingsData::class
    single { NotificationsHelper(get(), get()) }
    single { PushAnalyticsStateProviderImpl(androidContext(), get()) }
    // Player
    single { AnalyticsDataProvider(androidContext(), get()) } bind AnalyticsData::class
    single { FoxLocalPlayerProvider(get(), get(), MainScope()) }
    // PlayerProvider lookups get the analytics handler, while FoxLocalPlayerProvider stays
    // available by its own type. The VideoInteractionListener is created here for this handler
    // only and isn't in the graph.
    single<PlayerProvider> { AnalyticsPlayerProviderHandler(get(), get(), get(), get(), MainScope(), Dispatchers.Default, VideoInteractionListener(get(), get())) }
    single { LivestreamMidRollsGenerator(get(), get(), get(), get(), Dispatchers.IO) }
    // The telemetry instance comes from FoxKitTelemetryProvider's own getInstance, not from this
    // module.
    single<TelemetryProvider> { DatadogTelemetryProvider(FoxKitTelemetryProvider.getInstance()) }

    // The Deniro screens: the feed, the live blog and its entries
    single { DeniroApiRepository.create(androidContext(), get(), get()) }
    single { ConnectivityNetworkMonitor(androidContext()) }
    single { LivestreamScheduleManager() }
    // Two separate ArticleImageRepository instances exist: this unqualified one and the
    // IMAGE_GALLERY one, which the live blog view models take as their fourth argument.
    single { ArticleImageRepository() }
    single(named(IMAGE_GALLERY)) { ArticleImageRepository() }
    single { HedgehogSdkManager(androidContext(), get(), get(), get()) }
    single { ProfileCustomizationHandler(androidContext()) }
    single { ProfileActionObservable(get()) }
    single {
        val logging = get<TimberLoggingProvider>()
        // Uncaught exceptions in coroutines launched in this scope go to the logger instead of
        // crashing the app. The handler covers launch-style coroutines only; async failures still
        // surface at await.
        FoxDetailViewInteractionHandler(get(), MainScope() + CoroutineExceptionHandler { _, e -> logging.error(throwable = e) })
    }
    single {
        val logging = get<TimberLoggingProvider>()
        // Uses the same logging handler as the detail view handler, but in a scope of its own.
        VideoInteractionHandler(get(), MainScope() + CoroutineExceptionHandler { _, e -> logging.error(throwable = e) })
    }
    single { FoxSelectedItemEventHandler() }
    // Gets its own MainScope without an exception handler, so an uncaught failure there is not
    // routed to the logger.
    single { SocialCardActionsHandler(get(), get(), get(), MainScope()) }
    single { YouDataProvider(androidContext()) } bind YouData::class
    // The social feed: what its cards showed goes to SPS
    single { SpsApiRepository.create(androidContext()) }
    single {
        val logging = get<TimberLoggingProvider>()
        // The logger is passed both as an argument and into the scope's exception handler.
        SocialFeedInteractionHandler(get(), logging, MainScope() + CoroutineExceptionHandler { _, e -> logging.error(throwable = e) })
    }
    // The home screen widgets, which take the app's objects through their Hilt entry point
    single { WidgetCache(androidContext(), get()) }
    single { DebugDataProvider(get()) }
    // A hand-made WidgetEntryPoint. Each method resolves from Koin on every call, so widgets
    // receive the same singletons as the app. GeneratedComponent is the marker that Hilt's
    // EntryPoints.get requires before casting a component to an entry point.
    single<WidgetEntryPoint> {
        object : WidgetEntryPoint, GeneratedComponent {
            override fun widgetCache(): WidgetCache = get()
            override fun deniroApiRepository(): DeniroApiRepository = get()
            override fun provideLoggingProviderInterface(): TimberLoggingProvider = get()
            override fun debugData(): DebugDataProvider = get()
        }
    }
    // Twelve arguments matched by type. The fourth is the IMAGE_GALLERY repository, and an
    // unqualified ArticleImageRepository in that position would pick the other instance.
    viewModel {
        LiveBlogDetailViewModel(get(), get(), get(), get(named(IMAGE_GALLERY)), get(), get(), get(), get(), get(), get(), get(), get())
    }
    viewModel {
        // Takes the same named repository as the live blog model, and a new MainScope for each
        // view model instance.
        LiveBlogEntryDetailViewModel(get(), get(), get(), get(named(IMAGE_GALLERY)), get(), get(), get(), get(), get(), get(), MainScope())
    }
    viewModel { ProfileViewModel(get()) }
    viewModel { PlayerViewModel(get(), get()) }
    viewModel { WatchViewModel(get(), get()) }
    // Interests and notification preferences in SPS
    single {
        // Builds the SPS auth service from ConfigDataProvider's base URL. Retrofit throws while
        // building unless a URL with a path ends in '/'. KotlinJsonAdapterFactory lets Moshi
        // honour Kotlin defaults and nullability through reflection.
        Retrofit.Builder().baseUrl(get<ConfigDataProvider>().getSpsBaseUrl())
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
            .build().create(SpsAuthService::class.java)
    }
    single { SpsTokenProvider(get()) }
    single { SpsUserPreferencesRepository(get(), get(), get(), get()) }
    single { NetworkUserInterestsFetcher(get(), get()) }
    // Being a single, this holder keeps its MainScope for the whole app run.
    single { SavedInterestsDataHolder(get(), get(), MainScope()) }
    single { FoxNotificationPreferencesRepository(get(), get(), get(), get(), get()) }
    // Each view model instance gets a fresh MainScope, separate from the view model's own scope.
    viewModel { UserPreferencesViewModel(get(), get(), get(), get(), MainScope(), get()) }
    viewModel { SearchUserPreferencesViewModel(get(), get(), get(), get(), MainScope(), get()) }
    viewModel { NotificationsPreferencesViewModel(get(), get()) }
    viewModel { CommentsDisplayNameViewModel(get(), get()) }
}

/**
 * The qualifier that keeps the image gallery's ArticleImageRepository apart from the unqualified
 * one; the definition and every lookup must use this same string.
 */
private const val IMAGE_GALLERY = "image_gallery"
