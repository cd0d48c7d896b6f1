package ya

import kc.SearchResultPage

/** A click on an item of a content row: the row's items from the clicked one, and its analytics. */
data class HomeItemClickEvent(val searchResultPage: SearchResultPage, val mediaAnalyticsItem: MediaAnalyticsItem)
