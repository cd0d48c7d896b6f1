/*
 * Records a handled exception through the app's TelemetryProvider from Koin and checks that
 * Datadog's global RUM monitor got that same exception object.
 */
package com.valroto.fts.mobile.core.telemetry

import com.datadog.android.rum.GlobalRumMonitor
import com.valroto.fts.mobile.android.FoxApplication
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = FoxApplication::class)
class DatadogTelemetryProviderTest {
    @Test
    fun handledExceptionReachesDatadogFromTheAppsTelemetry() {
        val exception = IllegalStateException("feed failed")
        GlobalContext.get().get<TelemetryProvider>().recordHandledException(exception)
        // assertSame checks identity, not equality, and last() throws if no error was recorded.
        assertSame(exception, GlobalRumMonitor.get().errors.last().throwable)
    }
}
