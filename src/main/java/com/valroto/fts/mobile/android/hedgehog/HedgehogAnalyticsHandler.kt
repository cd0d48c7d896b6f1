package com.valroto.fts.mobile.android.hedgehog

import com.hedgehog.commentssdk.AnalyticsEvent
import com.valroto.fts.mobile.core.analytics.adobe.AdobeAnalyticsEventHandler
import com.valroto.fts.mobile.core.analytics.adobe.AnalyticsAction
import com.valroto.fts.mobile.core.analytics.adobe.AnalyticsActionDetail
import com.valroto.fts.mobile.core.analytics.adobe.AnalyticsActionDetailCommentPosted
import com.valroto.fts.mobile.core.analytics.adobe.AnalyticsActionDetailDislike
import com.valroto.fts.mobile.core.analytics.adobe.AnalyticsActionDetailDynamic
import com.valroto.fts.mobile.core.analytics.adobe.AnalyticsActionDetailLike
import com.valroto.fts.mobile.core.analytics.adobe.AnalyticsActionDetailUndislike
import com.valroto.fts.mobile.core.analytics.adobe.AnalyticsActionDetailUnlike
import com.valroto.fts.mobile.core.logging.TimberLoggingProvider

internal class HedgehogAnalyticsHandler(
    private val analyticsEventHandler: AdobeAnalyticsEventHandler,
    private val loggingProvider: TimberLoggingProvider,
) {

    /**
     * Gets the comments SDK's events (HedgehogSdkManager hands it on): each goes to the log; a posted
     * comment and a reaction set or taken back go to Adobe as a comment interaction with its detail.
     */
    fun onAnalyticsEvent(event: AnalyticsEvent) {
        loggingProvider.breadcrumb("comments: $event")
        val detail = when (event) {
            is AnalyticsEvent.CommentSuccessfullySubmitted -> AnalyticsActionDetailCommentPosted
            is AnalyticsEvent.ReactionAdded -> when (event.reactionId.lowercase()) {
                "like" -> AnalyticsActionDetailLike
                "dislike" -> AnalyticsActionDetailDislike
                else -> AnalyticsActionDetailDynamic(event.reactionId.lowercase())
            }
            is AnalyticsEvent.ReactionRemoved -> when (event.reactionId.lowercase()) {
                "like" -> AnalyticsActionDetailUnlike
                "dislike" -> AnalyticsActionDetailUndislike
                else -> removedMiscReactionActionDetail(event.reactionId)
            }
            else -> return
        }
        analyticsEventHandler.sendActionEvent(
            AnalyticsAction.CommentInteraction,
            AdobeAnalyticsEventHandler.pageName,
            listOf("action_name" to "Comment Interaction", "action_detail" to detail.value),
        )
    }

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
        private fun removedMiscReactionActionDetail(reaction: String) = AnalyticsActionDetailDynamic("un${reaction.lowercase()}")
    }
}
