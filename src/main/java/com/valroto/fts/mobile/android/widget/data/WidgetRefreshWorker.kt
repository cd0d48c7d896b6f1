/*
 * Runs as a background job that refreshes the widget feed cache when at least one small, medium or
 * large feed widget is placed, and redraws all three widget kinds if that refresh reports a
 * change. Each run then schedules the next one itself, using the interval read from the debug data
 * entry point. A run that finds no widgets returns success without scheduling another, so the
 * chain of runs ends there.
 */
package com.valroto.fts.mobile.android.widget.data

import android.content.Context

import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.updateAll
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters

import com.valroto.fts.mobile.android.widget.WidgetEntryPoint
import com.valroto.fts.mobile.core.persistence.debug.WidgetRefreshInterval

import dagger.hilt.android.EntryPointAccessors

/**
 * Worker that refreshes the widget feed cache and updates all widget instances in the background.
 */
class WidgetRefreshWorker(
    context: Context,
    params: WorkerParameters,
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        if (!hasWidgets()) {
            return Result.success()
        }
        val didRefresh =
            com.valroto.fts.mobile.android.widget.refreshWidgetCache(applicationContext)

        // Widgets are redrawn only when refreshWidgetCache returns true; otherwise they keep their
        // current content.
        if (didRefresh) {
            com.valroto.fts.mobile.android.widget.ui.SmallFeedWidget().updateAll(applicationContext)
            com.valroto.fts.mobile.android.widget.ui.MediumFeedWidget().updateAll(applicationContext)
            com.valroto.fts.mobile.android.widget.ui.LargeFeedWidget().updateAll(applicationContext)
        }

        // Reschedule with the refresh interval from debug data
        val entryPoint = EntryPointAccessors.fromApplication(
            applicationContext,
            WidgetEntryPoint::class.java,
        )
        val debugProvider = entryPoint.debugData()
        schedule(applicationContext, debugProvider.getWidgetRefreshInterval())

        return Result.success()
    }

    private suspend fun hasWidgets(): Boolean {
        val manager = GlanceAppWidgetManager(applicationContext)
        val widgetClasses = listOf(
            com.valroto.fts.mobile.android.widget.ui.SmallFeedWidget::class.java,
            com.valroto.fts.mobile.android.widget.ui.MediumFeedWidget::class.java,
            com.valroto.fts.mobile.android.widget.ui.LargeFeedWidget::class.java,
        )
        // Returns true at the first widget class with any placed instance, and false only if none
        // of the three classes has one.
        for (c in widgetClasses) {
            if (manager.getGlanceIds(c).isNotEmpty()) return true
        }
        return false
    }

    companion object {
        /**
         * Delegates to the top-level schedule function in the widget package with the same
         * arguments.
         */
        fun schedule(context: Context, interval: WidgetRefreshInterval) {
            com.valroto.fts.mobile.android.widget.schedule(context, interval)
        }
    }
}
