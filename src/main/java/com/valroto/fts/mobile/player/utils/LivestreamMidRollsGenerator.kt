/*
 * Appends ad-targeting query parameters to a video's url. updateVideoInfo switches to the injected
 * dispatcher and, unless the url already carries the custom-params marker, copies the VideoInfo
 * with a url from buildAdParameters. It then restores the copy's non-constructor fields.
 * buildAdParameters reads the home station, advertising id, CCPA string and profile id from its
 * injected sources and appends them in a fixed order.
 */
package com.valroto.fts.mobile.player.utils

import android.net.Uri

import com.valroto.fts.mobile.core.ketch.KetchAdvertisingProvider
import com.valroto.fts.mobile.core.persistence.KetchData
import com.valroto.fts.mobile.core.persistence.YouData
import com.valroto.fts.mobile.core.profile.ProfileProvider
import com.valroto.fts.mobile.player.model.VideoInfo

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class LivestreamMidRollsGenerator(
    private val profileProvider: ProfileProvider,
    private val advertisingProvider: KetchAdvertisingProvider,
    private val ketchData: KetchData,
    private val youData: YouData,
    private val dispatcher: CoroutineDispatcher
) {
    /**
     * Returns a new VideoInfo and leaves the receiver's url unchanged.
     */
    private suspend fun VideoInfo.addAdParameters(): VideoInfo {
        // These fields are not constructor properties, so copy() does not carry them over
        val playScreen = this.playScreen
        val componentTitle = this.componentTitle
        val componentPosition = this.componentPosition
        val selectedItemPosition = this.selectedItemPosition
        val selectedComponentItemCount = this.selectedComponentItemCount
        val selectedComponentType = this.selectedComponentType
        val isAutoPlay = this.isAutoPlay
        val selectedComponentPageRegion = this.selectedComponentPageRegion
        val selectedComponentOption = this.selectedComponentOption
        val selectedItemType = this.selectedItemType
        val titleOverride = this.titleOverride
        val recommId = this.recommId
        val isWatchLiveButton = this.isWatchLiveButton
        // Only url differs in the copy. The stream id is the video id in upper case, so id live1
        // yields stream=LIVE1.
        return copy(
            url = buildAdParameters(
                url,
                id.uppercase()
            )
        ).also { updated ->
            updated.playScreen = playScreen
            updated.componentTitle = componentTitle
            updated.componentPosition = componentPosition
            updated.selectedItemPosition = selectedItemPosition
            updated.selectedComponentItemCount = selectedComponentItemCount
            updated.selectedComponentType = selectedComponentType
            updated.isAutoPlay = isAutoPlay
            updated.selectedComponentPageRegion = selectedComponentPageRegion
            updated.selectedComponentOption = selectedComponentOption
            updated.selectedItemType = selectedItemType
            updated.titleOverride = titleOverride
            updated.recommId = recommId
            updated.isWatchLiveButton = isWatchLiveButton
        }
    }

    suspend fun buildAdParameters(videoUrl: String, streamId: String): String {
        val homeStation = youData.getHomeStation()
        // The custom params are encoded twice: call sign WXYZ with stream ABC gives
        // home%253DWXYZ%2526stream%253DABC.
        var params = StringBuilder()
            .append(videoUrl)
            .append("&ads.dfp_cust_params=")
            .append(Uri.encode(Uri.encode("home=${homeStation.callSign}&stream=$streamId")))
            .toString()

        // A null id falls back to the sentinel that the next check rejects, so dfp_rdid is
        // appended only for a non-blank id other than that sentinel.
        val advertisingId = advertisingProvider.info().id ?: "00000000-0000-0000-0000-000000000000"
        if (!advertisingId.isBlank() && advertisingId != "00000000-0000-0000-0000-000000000000") {
            params = params + "&ads.dfp_rdid=" + advertisingId
        }

        val ccpaString = ketchData.getCCPA()
        // is_lat is true only when the CCPA string equals 1YYN exactly; the same string is
        // repeated as us_privacy at the end.
        params = params + "&ads.dfp_is_lat=" + (ccpaString == "1YYN")

        val xId = profileProvider.getXId()
        // A null or blank profile id leaves out dfp_ppid instead of appending an empty value.
        if (!xId.isNullOrBlank()) {
            params = params + "&ads.dfp_ppid=" + xId
        }

        return (params + "&ads.dfp.us_privacy=" + ccpaString + "&ads.dfp_idtype=adid")
            .replace("http://", "https://")
    }

    suspend fun updateVideoInfo(videoInfo: VideoInfo): VideoInfo = withContext(dispatcher) {
        // The marker check keeps repeated calls from appending the parameters twice; an
        // already-tagged VideoInfo is returned as the same instance.
        if (videoInfo.url.contains("ads.dfp_cust_params")) {
            videoInfo
        } else {
            videoInfo.addAdParameters()
        }
    }
}
