/*
 * Records the picked item's type in a value held on AdobeAnalyticsEventHandler itself, and logs
 * the pick.
 */
package com.valroto.fts.mobile.android.events

import com.valroto.fts.mobile.core.analytics.adobe.AdobeAnalyticsEventHandler
import timber.log.Timber

/**
 * Notes the item the user picked (its type, title and position, as "section,item"), for the
 * analytics of the page it opens.
 */
class FoxSelectedItemEventHandler {
    fun onItemSelected(itemType: String, itemTitle: String, position: String) {
        // This value is shared by the whole app, so each pick overwrites the last. The title and
        // position are only logged.
        AdobeAnalyticsEventHandler.selectedItemType = itemType
        Timber.d("Selected $itemType '$itemTitle' at $position")
    }
}
