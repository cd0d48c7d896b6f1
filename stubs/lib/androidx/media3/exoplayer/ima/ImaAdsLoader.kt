// Stand-in for Media3's IMA extension (androidx.media3:media3-exoplayer-ima): the registry refuses
// it. The ad server it would ask is not rebuilt here, so this loader answers every ad tag with an
// ad playback state that holds no ads: the content plays, no ad event is ever sent. The IMA SDK's
// own types (AdEvent, VideoAdPlayer) are the real ones. Called members only.
package androidx.media3.exoplayer.ima

import android.content.Context
import androidx.media3.common.AdPlaybackState
import androidx.media3.common.AdViewProvider
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSpec
import androidx.media3.exoplayer.source.ads.AdsLoader
import androidx.media3.exoplayer.source.ads.AdsMediaSource
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import java.io.IOException

@UnstableApi
class ImaAdsLoader private constructor() : AdsLoader {
    var player: Player? = null
        private set

    override fun setPlayer(player: Player?) {
        this.player = player
    }

    override fun release() {
        player = null
    }

    override fun setSupportedContentTypes(vararg contentTypes: Int) = Unit

    override fun start(
        adsMediaSource: AdsMediaSource,
        adTagDataSpec: DataSpec,
        adsId: Any,
        adViewProvider: AdViewProvider,
        eventListener: AdsLoader.EventListener,
    ) {
        // Reported at once from start on the calling thread. The real loader reports a state only
        // after IMA's ads response for the tag arrives.
        eventListener.onAdPlaybackState(AdPlaybackState(adsId))
    }

    override fun stop(adsMediaSource: AdsMediaSource, eventListener: AdsLoader.EventListener) = Unit

    override fun handlePrepareComplete(adsMediaSource: AdsMediaSource, adGroupIndex: Int, adIndexInAdGroup: Int) = Unit

    override fun handlePrepareError(adsMediaSource: AdsMediaSource, adGroupIndex: Int, adIndexInAdGroup: Int, exception: IOException) = Unit

    class Builder(@Suppress("UNUSED_PARAMETER") context: Context) {
        /**
         * Both the listener and the callback are dropped here. Media3's builder keeps them for the
         * loader it builds.
         */
        fun setAdEventListener(listener: AdEvent.AdEventListener) = this

        fun setVideoAdPlayerCallback(callback: VideoAdPlayer.VideoAdPlayerCallback) = this

        fun build() = ImaAdsLoader()
    }
}
