// Stand-in for the app's Adobe analytics handler: the registry doesn't serve Adobe's SDK, so no
// analytics service is reached. It logs each lifecycle start and action event it is given. Called
// members only.
package com.valroto.fts.mobile.core.analytics.adobe

import android.app.Application
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import timber.log.Timber

class AdobeAnalyticsEventHandler {
    val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    suspend fun lifecycleStart(application: Application) {
        Timber.d("Adobe lifecycle start: ${application.packageName}")
    }

    fun sendActionEvent(
        action: AnalyticsAction,
        pageName: String,
        contextData: List<Pair<String, String>>,
    ) {
        Timber.d("Adobe action ${action.name} on '$pageName': $contextData")
    }

    /**
     * The page on screen and the item picked last, as the screens set them for the next events.
     */
    companion object {
        var pageName: String = ""
        var title: String = ""
        var pageType: String = ""
        var selectedItemType: String = ""
        var isBookmarkPressed: Boolean = false
    }
}
