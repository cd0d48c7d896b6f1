/*
 * Schedules the widget refresh as one-time WorkManager work under a unique name, delayed by the
 * chosen interval and run only on a connected network.
 */
package com.valroto.fts.mobile.android.widget

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.valroto.fts.mobile.android.widget.data.WidgetRefreshWorker
import com.valroto.fts.mobile.core.persistence.debug.WidgetRefreshInterval
import kotlin.time.toJavaDuration

/**
 * The unique work name. Every call targets this one chain.
 */
const val WIDGET_REFRESH_WORK = "widget_refresh"

/**
 * Runs the widgets' refresh once [interval] has passed, online. The worker calls this as it ends,
 * so the new run is appended after the one that is running.
 */
fun schedule(context: Context, interval: WidgetRefreshInterval) {
    val request = OneTimeWorkRequestBuilder<WidgetRefreshWorker>()
        .setInitialDelay(interval.duration.toJavaDuration())
        .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
        .build()
    // APPEND_OR_REPLACE chains the request after pending or running work of the same name, and
    // starts a new chain if that work failed or was cancelled, so one failed run doesn't block
    // later ones.
    WorkManager.getInstance(context).enqueueUniqueWork(WIDGET_REFRESH_WORK, ExistingWorkPolicy.APPEND_OR_REPLACE, request)
}
