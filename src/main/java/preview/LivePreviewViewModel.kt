package preview

import android.content.Context
import com.valroto.android.video.player.args.StreamMedia
import content.PreviewMode
import kc.PlayerFactory
import kc.PlayerRequest
import kc.SearchResultPage
import mc.ConfigInteractor
import va.ScreenRouter

/** A live preview tile's state: the stream it previews, resolved through the player factory. */
class LivePreviewViewModel(val configInteractor: ConfigInteractor, val screenRouter: ScreenRouter) {
    val playerFactory = PlayerFactory()
    var previewMode = PreviewMode.Card
    var position = 0
    var gridTitle: String? = null

    /** The previewed stream, once resolved. */
    var streamMedia: StreamMedia? = null
        private set

    /** Told when the stream is resolved, so that a focused tile starts its preview. */
    var onStreamMediaReady: (() -> Unit)? = null

    private var page: SearchResultPage? = null

    fun initialize() {
        playerFactory.prepare(configInteractor.getStationId(), configInteractor.analyticsTracker())
    }

    suspend fun loadContent(context: Context, page: SearchResultPage) {
        this.page = page
        val result = playerFactory.load(context, page, PlayerRequest.Source.DEFAULT) as? PlayerFactory.Result.Success ?: return
        streamMedia = result.data.streams[result.data.startIndex]
        onStreamMediaReady?.invoke()
    }

    /** The stream to watch: the resolved one, or resolved now if it was not yet. */
    suspend fun fetchStreamMedia(context: Context): StreamMedia? {
        if (streamMedia == null) page?.let { loadContent(context, it) }
        return streamMedia
    }
}
