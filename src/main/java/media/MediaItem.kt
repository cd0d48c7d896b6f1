package media

import com.valroto.fts.core.network.layout.model.VideoItem

/** An item to play: [id] is its id in the player API. */
data class MediaItem(
    val title: String?,
    val imageUrl: String?,
    val id: String,
    val description: String?,
    val duration: String?,
    val airDate: String?,
    val isLive: Boolean,
    val isNew: Boolean,
) {
    companion object {
        fun from(video: VideoItem) =
            MediaItem(video.title, video.thumbnail?.url, video.watchId.orEmpty(), null, video.duration, video.airDate, false, false)
    }
}
