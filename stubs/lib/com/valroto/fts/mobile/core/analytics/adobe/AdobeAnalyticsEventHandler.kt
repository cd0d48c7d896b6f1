// Stand-in for the app's Adobe analytics handler: the registry doesn't serve Adobe's SDK, so no
// analytics service is reached. It logs each lifecycle start and event it is given and keeps the
// events (name and data) for a test to read back. Called members only.
package com.valroto.fts.mobile.core.analytics.adobe

import android.app.Application
import android.content.Context
import com.valroto.fts.mobile.core.persistence.analytics.AnalyticsVideoInfo
import com.valroto.fts.mobile.player.model.VideoInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import timber.log.Timber

class AdobeAnalyticsEventHandler {
    val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /** Each event sent, as "name: data", oldest first. */
    val events: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    private fun track(name: String, data: Any? = null) {
        val event = if (data == null) name else "$name: $data"
        events += event
        Timber.d("Adobe $event")
    }

    suspend fun lifecycleStart(application: Application) {
        Timber.d("Adobe lifecycle start: ${application.packageName}")
    }

    fun sendActionEvent(
        action: AnalyticsAction,
        pageName: String,
        contextData: List<Pair<String, String>>,
    ) = track("action ${action.name} on '$pageName'", contextData)

    fun sendBannerImpression(pageName: String, pageType: String, bannerText: String) =
        track("banner impression on '$pageName' ($pageType)", bannerText)

    fun trackShare(context: Context, videoInfo: VideoInfo) = track("share", videoInfo.id)

    fun sendVideoSessionStart(videoInfo: AnalyticsVideoInfo, playScreen: String?) =
        track("video session start", "${videoInfo.videoId} on $playScreen")

    fun sendVideoSessionEnd(playTime: Double) = track("video session end", playTime)

    fun updateState(playScreen: String?) = track("video state", playScreen)

    fun updatePlayHead(playTime: Double) = track("video playhead", playTime)

    fun trackVideoPlay() = track("video play")

    fun trackVideoPause(playTime: Double) = track("video pause", playTime)

    fun trackVideoComplete() = track("video complete")

    fun trackVideoBuffering() = track("video buffering")

    fun trackVideoBufferComplete() = track("video buffer complete")

    fun trackVideoSeeking() = track("video seeking")

    fun trackVideoSeekCompleted() = track("video seek completed")

    fun trackAdStart() = track("ad start")

    fun trackAdComplete() = track("ad complete")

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
