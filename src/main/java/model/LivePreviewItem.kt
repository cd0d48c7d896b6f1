package model

import media.MediaItem

/** What a live preview tile shows, and the live stream it previews ([content]). */
data class LivePreviewItem(val title: String, val description: String?, val imageUrl: String?, val content: MediaItem?)
