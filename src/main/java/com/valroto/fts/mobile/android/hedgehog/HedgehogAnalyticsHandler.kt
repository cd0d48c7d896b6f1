package com.valroto.fts.mobile.android.hedgehog

import com.valroto.fts.mobile.core.analytics.adobe.AdobeAnalyticsEventHandler
import com.valroto.fts.mobile.core.analytics.adobe.AnalyticsActionDetail
import com.valroto.fts.mobile.core.logging.TimberLoggingProvider

internal class HedgehogAnalyticsHandler(
    private val analyticsEventHandler: AdobeAnalyticsEventHandler,
    private val loggingProvider: TimberLoggingProvider,
) {

    /**
     * Lowercasing before prefixing means "Grin" and "grin" both yield "ungrin", so the tracked
     * value does not depend on the reaction's casing.
     */
    private companion object {
        /**
         * Creates an [AnalyticsActionDetail] wrapping the remove action of a specific miscellaneous reaction type.
         *
         * Example: passing "grin" produces an action detail with value "ungrin", which tracks the user
         * removing their "grin" reaction.
         */
        private fun removedMiscReactionActionDetail(reaction: String) = AnalyticsActionDetail.Dynamic("un${reaction.lowercase()}")
    }
}
