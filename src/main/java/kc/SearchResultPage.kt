package kc

import media.MediaItem

/** A row of items, or a page of search results, and the one picked: play goes on from it. */
data class SearchResultPage(val items: List<MediaItem>, val index: Int)
