/*
 * Exercises the telemetry client returned by FoxKitTelemetryProvider.initialize by reading what
 * the Datadog objects record. Logs and tracking consent are read from Datadog.getInstance();
 * errors, resources and attributes are read from GlobalRumMonitor.get(). JUnit builds a new test
 * instance per method, so the field initializer and tearDown pair one initialize with one destroy
 * for every test. Tests that count log entries first note the list's size and compare only the
 * entries added after it.
 */
package com.valroto.android.foxkit.telemetry.client

import android.util.Log
import androidx.test.core.app.ApplicationProvider
import com.datadog.android.Datadog
import com.datadog.android.privacy.TrackingConsent
import com.datadog.android.rum.GlobalRumMonitor
import com.datadog.android.rum.RumError
import com.datadog.android.rum.RumErrorSource
import com.datadog.android.rum.RumResource
import com.valroto.android.foxkit.telemetry.configuration.TelemetryTrackingConfiguration
import com.valroto.android.foxkit.telemetry.enums.Enum.FoxKitFeatureFlag
import com.valroto.android.foxkit.telemetry.enums.Enum.FoxKitVerbosity
import com.valroto.android.foxkit.telemetry.models.DatadogConfiguration
import com.valroto.android.foxkit.telemetry.models.DatadogCredentials
import com.valroto.android.foxkit.telemetry.models.DatadogTrackingConsent
import com.valroto.android.foxkit.telemetry.models.FoxKitOkHttp
import com.valroto.android.foxkit.telemetry.provider.FoxKitTelemetryProvider
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FoxKitTelemetryClientTest {
    /**
     * Runs once per test method, because JUnit creates a fresh instance of this class for each
     * one.
     */
    private val telemetry = FoxKitTelemetryProvider.initialize(
        ApplicationProvider.getApplicationContext(),
        TelemetryTrackingConfiguration(DatadogConfiguration(), DatadogCredentials("client-token", "test", "rum-app"))
    )

    @After
    fun tearDown() = FoxKitTelemetryProvider.destroy()

    @Test
    fun trackEventLogsTheEventTypeWithTheAttributes() {
        // An attribute added on the client is merged with the event's own attributes, so the log
        // carries both pairs.
        telemetry.addAttribute("tier", "free")
        assertTrue(telemetry.trackEvent(FoxKitVerbosity.INFO, "video_start", attributes = mapOf("station" to "kttv")))

        val log = Datadog.getInstance().logs.last()
        // INFO verbosity maps to Android's Log.INFO priority.
        assertEquals(Log.INFO, log.priority)
        assertEquals("video_start", log.message)
        assertEquals(mapOf("tier" to "free", "station" to "kttv"), log.attributes)
    }

    @Test
    fun handledExceptionBecomesARumErrorWithSiteAndMessage() {
        val exception = IllegalStateException("no stream")
        assertTrue(telemetry.recordHandledException(exception, "player", "Playback failed", mapOf("id" to 7)))

        // The site and the user message are added to the caller's attributes under "site-location"
        // and "user-error-message". The user message also becomes the RUM error's message, with
        // source SOURCE.
        val expected = mapOf("site-location" to "player", "user-error-message" to "Playback failed", "id" to 7)
        assertEquals(RumError("Playback failed", RumErrorSource.SOURCE, exception, expected), GlobalRumMonitor.get().errors.last())
    }

    @Test
    fun httpCallsThroughBothClientBuildersAreSeenByTheInterceptor() {
        MockWebServer().use { server ->
            val url = server.url("/epg")
            // Both the client's own builder and a standalone FoxKitOkHttp builder must carry the
            // interceptor. Each call gets its own queued 404, so two identical GET resources are
            // expected.
            for (builder in listOf(telemetry.getOkHttpClientBuilder(), FoxKitOkHttp().getOkHttpClientBuilder())) {
                server.enqueue(MockResponse().setResponseCode(404))
                // OkHttp's execute does not throw on a 404. close releases the response.
                builder.build().newCall(Request.Builder().url(url).build()).execute().close()
            }

            assertEquals(List(2) { RumResource("GET", url.toString(), 404) }, GlobalRumMonitor.get().resources)
        }
    }

    @Test
    fun consentUpdateReachesTheSdkAndTheConfiguration() {
        // A single call must update both the SDK's consent and the configuration kept on the
        // client.
        telemetry.updateTrackingConsent(DatadogTrackingConsent.NOT_GRANTED)

        assertEquals(TrackingConsent.NOT_GRANTED, Datadog.getInstance().trackingConsent)
        assertEquals(DatadogTrackingConsent.NOT_GRANTED, telemetry.trackingConfiguration.datadogTrackingConsent)
    }

    @Test
    fun loggingResumesWhenTheFeatureIsEnabledAgain() {
        val logs = Datadog.getInstance().logs
        val before = logs.size
        // Disabling and then enabling straight away must leave logging on, so only the event sent
        // after re-enabling appears among the new entries.
        telemetry.disableFeature(FoxKitFeatureFlag.ANALYTICS_EVENTS)
        telemetry.enableFeature(FoxKitFeatureFlag.ANALYTICS_EVENTS)
        telemetry.trackEvent(FoxKitVerbosity.INFO, "video_resume")

        assertEquals(listOf("video_resume"), logs.drop(before).map { it.message })
    }

    @Test
    fun removeAllAttributesDropsTheAttributesAndKeepsTheLogs() {
        val logs = Datadog.getInstance().logs
        val before = logs.size
        telemetry.addAttribute("tier", "free")
        telemetry.trackEvent(FoxKitVerbosity.INFO, "video_start")
        // Clearing attributes leaves logs already sent in place. The later event carries an empty
        // attribute map, and the RUM attributes lose "tier" as well.
        assertTrue(telemetry.removeAllAttributes())
        telemetry.trackEvent(FoxKitVerbosity.INFO, "video_stop")

        assertEquals(listOf("video_start", "video_stop"), logs.drop(before).map { it.message })
        assertEquals(emptyMap<String, Any?>(), logs.last().attributes)
        assertTrue("tier" !in GlobalRumMonitor.get().attributes)
    }
}
