/*
 * Runs the widgets' refresh worker directly and through a test WorkManager, against the
 * replacement server's stories. WorkManager is set up with a synchronous executor before each
 * test. runWorker calls doWork on a built worker, and nextRuns reads the unique work that the
 * worker enqueues. With a widget bound, the worker fills the cache, schedules its next run and
 * updates the widget's views. With none bound, it fetches and schedules nothing. fetchWidgetItems
 * called twice hits the server only once.
 */
package com.valroto.fts.mobile.android.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import com.valroto.fts.mobile.android.FoxApplication
import com.valroto.fts.mobile.android.PhoneApp
import com.valroto.fts.mobile.android.widget.data.WidgetCache
import com.valroto.fts.mobile.android.widget.data.WidgetRefreshWorker
import com.valroto.fts.mobile.android.widget.ui.SmallFeedWidgetReceiver
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import replacement.ReplacementServer

/**
 * The widgets' refresh as WorkManager runs it, against the replacement server's Deniro stories.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = FoxApplication::class)
class WidgetRefreshWorkerTest {
    private val server = ReplacementServer()
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * The two titles the server's stories give, in the order the cache and the fetch return them.
     */
    private val stories = listOf("Winter storm moves across Southern California", "City marathon: road closures and results")

    @Before
    fun setUp() {
        server.start()
        // With a synchronous executor, work that the worker enqueues is recorded before doWork
        // returns, so nextRuns can read it right away.
        WorkManagerTestInitHelper.initializeTestWorkManager(context, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * Calls doWork directly on a built worker, so the test sees the worker's own result and no
     * scheduling is involved.
     */
    private fun runWorker() = runBlocking { TestListenableWorkerBuilder<WidgetRefreshWorker>(context).build().doWork() }

    private fun nextRuns() = WorkManager.getInstance(context).getWorkInfosForUniqueWork(WIDGET_REFRESH_WORK).get()

    @Test
    fun placedWidgetGetsTheLatestStoriesAndTheNextRun() {
        val manager = shadowOf(AppWidgetManager.getInstance(context))
        val receiver = ComponentName(context, SmallFeedWidgetReceiver::class.java)
        // The provider must be installed before an id can be bound to it. Binding id 7 counts as
        // one placed widget.
        manager.addInstalledProvider(AppWidgetProviderInfo().apply { provider = receiver })
        manager.bindAppWidgetId(7, receiver)

        assertEquals(ListenableWorker.Result.success(), runWorker())

        assertEquals(stories, GlobalContext.get().get<WidgetCache>().getItems().map { it.title })
        // The worker enqueued exactly one next run under the unique name.
        assertEquals(WorkInfo.State.ENQUEUED, nextRuns().single().state)
        // Polls the bound widget's view tree until its texts include the first story.
        PhoneApp.waitFor("the widget's story") { texts(manager.getViewFor(7)).contains(stories[0]) }
    }

    @Test
    fun withNoWidgetPlacedNothingIsFetchedNorRescheduled() {
        assertEquals(ListenableWorker.Result.success(), runWorker())
        // With no widget placed, no widget path was ever served.
        assertTrue(server.served.none { "/deniro/widget" in it })
        assertTrue(nextRuns().isEmpty())
    }

    @Test
    fun storiesFetchedWithinTheIntervalComeFromTheCache() {
        // Two fetches with the same argument. The second comes back from the cache.
        assertEquals(stories, runBlocking { fetchWidgetItems(context, 5) }.map { it.title })
        assertEquals(stories, runBlocking { fetchWidgetItems(context, 5) }.map { it.title })
        // Only one widget request reached the server across both fetches.
        assertEquals(1, server.served.count { "/deniro/widget" in it })
    }

    /**
     * Walks the view tree depth first in child order. A TextView gives its text, and any other
     * view, or null, gives nothing.
     */
    private fun texts(view: View?): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
