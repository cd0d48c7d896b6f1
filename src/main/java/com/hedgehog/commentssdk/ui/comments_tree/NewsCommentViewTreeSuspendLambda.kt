/*
 * Suspend block with three behaviors chosen by $classId. Its fields are typed Any and are cast to
 * whatever the chosen branch needs. Branch 0 may drop a comment from the root topics and then
 * clears an update flag. Branch 1 either pauses a view-portion tracker or resumes it. Branch 2
 * sends a banner impression analytics event. The scope argument is never read.
 */
package com.hedgehog.commentssdk.ui.comments_tree

import androidx.compose.runtime.MutableState
import com.valroto.fts.mobile.android.events.PageData
import com.valroto.fts.mobile.android.ui.common.shelves.socialcard.SocialCardVisibilityState
import com.valroto.fts.mobile.android.ui.common.shelves.socialcard.SocialFeedViewPortionTrackerState
import com.valroto.fts.mobile.android.ui.common.shelves.socialcard.replayCurrentVisibilityAfterReset
import com.valroto.fts.mobile.core.analytics.adobe.AdobeAnalyticsEventHandler
import com.valroto.fts.mobile.core.analytics.adobe.AnalyticsAction
import com.valroto.fts.mobile.core.analytics.adobe.getPageType
import com.hedgehog.commentssdk.view_models.comments.RemoveFromBestViewModel
import com.hedgehog.commentssdk.view_models.comments.tree.TreeTopicsViewModel
import kotlinx.coroutines.CoroutineScope

class NewsCommentViewTreeSuspendLambda(
    private val `$isBestMode`: Boolean,
    private val `$viewModel`: Any,
    private val `$commentId`: Any,
    private val `$bestOverrideViewModel`: Any,
    private val `$bestOverrideUpdated$delegate`: Any,
    private val `$classId`: Int
) : suspend (CoroutineScope) -> Unit {

    /**
     * Fixes classId to 2 and places the handler, bannerTitle, pageData and bannerId in the slots
     * that branch 2 casts back. For example, bannerTitle goes into $commentId.
     */
    constructor(
        isBestMode: Boolean,
        handler: AdobeAnalyticsEventHandler,
        pageData: PageData,
        bannerTitle: String,
        bannerId: String
    ) : this(isBestMode, handler, bannerTitle, pageData, bannerId, 2)

    // region: id == 0

    private fun invokeSuspend_splitForId0() {
        // If the flag is false, nothing happens and the flag is left as is.
        if ((`$bestOverrideUpdated$delegate` as MutableState<*>).value as Boolean) {
            // The flag is reset to false whether or not best mode and the parent-post check
            // allowed the removal.
            if (`$isBestMode`) {
                val threadModel = `$viewModel` as TreeTopicsViewModel
                val replyId = `$commentId` as String
                if (threadModel.storedIsParentPost) {
                    val remaining = threadModel.rootTopics.toMutableList()
                    // If the id is absent, remove returns false and the tree is not rebuilt.
                    // Otherwise the new LinkedHashSet keeps the remaining ids in their order.
                    if (remaining.remove(replyId)) {
                        threadModel.rootTopics = LinkedHashSet(remaining)
                        threadModel.rebuildTree()
                    }
                }
            }
            (`$bestOverrideViewModel` as RemoveFromBestViewModel)._updated.value = false
        }
    }

    // endregion

    // region: id == 1

    @Suppress("UNCHECKED_CAST")
    private fun invokeSuspend_splitForId1() {
        // In this branch, $commentId and the delegate slot hold callbacks, and
        // $bestOverrideViewModel holds the visibility state.
        val onCollect = `$commentId` as (Any?, Any?) -> Unit
        val `$this$flushPendingLinger$iv` = `$viewModel` as SocialFeedViewPortionTrackerState
        // Here $isBestMode acts as the pause request. When it is false and the tracker is not
        // paused, nothing happens.
        if (`$isBestMode`) {
            // Flush pending linger and pause tracking
            `$this$flushPendingLinger$iv`.flushPendingLinger(onCollect)
            // Pending linger is handed to onCollect before tracking is marked paused.
            `$this$flushPendingLinger$iv`.isPaused = true
        } else if (`$this$flushPendingLinger$iv`.isPaused) {
            // Resume tracking and replay the current visibility
            `$this$flushPendingLinger$iv`.isPaused = false
            // isPaused is cleared before the replay runs.
            replayCurrentVisibilityAfterReset(
                `$this$flushPendingLinger$iv`,
                `$bestOverrideViewModel` as SocialCardVisibilityState,
                `$bestOverrideUpdated$delegate` as (Any?) -> Unit,
                onCollect
            )
        }
    }

    // endregion

    // region: id == 2

    private fun invokeSuspend_splitForId2() {
        // Send the banner impression event
        if (`$isBestMode`) {
            val adobeHandler = `$viewModel` as AdobeAnalyticsEventHandler
            val pageData = `$bestOverrideViewModel` as PageData
            val pageName = pageData.pageName
            // pageName serves as the event's page and also feeds getPageType. The text, type and
            // action name are fixed strings.
            adobeHandler.sendActionEvent(
                AnalyticsAction.BannerImpression,
                pageName,
                listOf(
                    "page_type" to getPageType(pageData.analyticsState, pageName),
                    "banner_text" to "no banner text",
                    "banner_title" to `$commentId` as String,
                    "banner_type" to "Doomsday",
                    "banner_id" to `$bestOverrideUpdated$delegate` as String,
                    "action_name" to "Banner Impression"
                )
            )
        }
    }

    // endregion

    override suspend fun invoke(scope: CoroutineScope) {
        // Any classId other than 0 or 1 takes the banner branch, which is the id the secondary
        // constructor sets.
        when (`$classId`) {
            0 -> invokeSuspend_splitForId0()
            1 -> invokeSuspend_splitForId1()
            else -> invokeSuspend_splitForId2()
        }
    }
}
