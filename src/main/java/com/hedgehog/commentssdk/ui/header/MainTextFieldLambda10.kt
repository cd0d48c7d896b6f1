/*
 * Bundles twenty-nine small actions into one function object that runs the branch picked by
 * classId, using the two untyped captured values first and second as that branch's inputs. Each
 * branch casts first and second to the types it needs, so the creator must pair a classId with
 * matching values or invocation fails with a ClassCastException. Most branches forward a value to
 * a callback, reset search state, record analytics before a callback, or remove an animation item
 * from a list, and return Unit. Branch 0 returns a Boolean and branch 1 returns a list of map
 * entries. Any classId outside 0 to 28 falls into the live-particle branch.
 */
package com.hedgehog.commentssdk.ui.header

import android.content.Context
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.TextFieldValue
import com.valroto.fts.mobile.android.events.FoxOpenContentHandler
import com.valroto.fts.mobile.android.ui.models.LiveBlogEntrySortOrder
import com.valroto.fts.mobile.android.ui.screens.article.ArticlePageState
import com.valroto.fts.mobile.android.ui.screens.you.buildEmailIntent
import com.valroto.fts.mobile.android.ui.viewmodels.LiveBlogDetailViewModel
import com.valroto.fts.mobile.android.ui.viewmodels.LocationSearchResult
import com.valroto.fts.mobile.android.ui.viewmodels.SearchLocationsState
import com.valroto.fts.mobile.android.ui.viewmodels.SearchViewModel
import com.valroto.fts.mobile.android.ui.viewmodels.StationSelectViewModel
import com.valroto.fts.mobile.android.ui.viewmodels.userPreferences.InterestsType
import com.valroto.fts.mobile.android.utils.RecommendationData
import com.valroto.fts.mobile.android.utils.toVideoInfo
import com.valroto.fts.mobile.core.notifications.AlertModel
import com.valroto.fts.mobile.network.deniro.model.shelf.LatestEpisodesShelfItem
import com.hedgehog.commentssdk.AnalyticsEvent.ViewMoreCTAClicked
import com.hedgehog.commentssdk.CommentsSdk
import com.hedgehog.commentssdk.data.domain.AvatarItem
import com.hedgehog.commentssdk.data.domain.Comment
import com.hedgehog.commentssdk.data.domain.LivechatMessage
import com.hedgehog.commentssdk.data.object_manager.ObjectManager
import com.hedgehog.commentssdk.data.repository.ServerAnalyticsRepository
import com.hedgehog.commentssdk.recsys.RecsysEventKind
import com.hedgehog.commentssdk.recsys.RecsysTargetKind
import com.hedgehog.commentssdk.ui.reaction.BubbleState
import com.hedgehog.commentssdk.ui.reaction.ExplosionParticle
import com.hedgehog.commentssdk.ui.reaction.VerticalVideoBubble
import com.hedgehog.commentssdk.ui.reaction.live.LiveParticle
import com.hedgehog.commentssdk.ui.reaction.live.LiveReactionOverlayState
import com.hedgehog.commentssdk.view_models.comments.PinCommentViewModel
import com.hedgehog.commentssdk.view_models.comments.tree.TreeTopicsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MainTextFieldLambda10(
    private val classId: Int,
    private val first: Any?,
    private val second: Any?,
) : () -> Any? {
    /**
     * The result type is Any? because branches return different things (a Boolean, a list of
     * entries, or Unit), so a caller must cast to what its classId yields.
     */
    override fun invoke(): Any? =
        when (classId) {
            // Yields true only when the text is not blank and, if a limit is given, its length is
            // at most the limit; with limit 5, "hello" gives true and "hello!" gives false, and "
            // " gives false even with no limit.
            0 -> {
                val textState = first as MutableState<TextFieldValue>
                val characterLimit = second as Int?
                (
                    characterLimit == null &&
                        textState.value.annotatedString.text.isNotBlank()
                ) ||
                    (
                        characterLimit != null &&
                            textState.value.annotatedString.text.isNotBlank() &&
                            textState.value.annotatedString.text.length <= characterLimit
                    )
            }
            // Keeps the entries whose key contains the trimmed search text, ignoring case; an
            // empty or all-space search matches every key because every string contains the empty
            // string, and " spo" keeps "Sports" but not "News".
            1 -> {
                val allInterests = second as Map<String, *>
                val searchText = (first as MutableState<String>).value
                allInterests.entries
                    .filter { it.key.contains(searchText.trim(), ignoreCase = true) }
            }
            2 -> {
                val viewModel = first as SearchViewModel
                val onDismiss = second as () -> Unit
                // A started query is cleared first, so the first back action only resets the
                // search and a later one, with no query started, calls onDismiss.
                if (viewModel.isQueryStarted) {
                    viewModel.isQueryStarted = false
                    viewModel.searchQuery = ""
                } else {
                    onDismiss()
                }
            }
            3 -> {
                val viewModel = first as SearchViewModel
                val localFocusRequester = second as FocusRequester
                // Clears the query whether or not one was started, then puts focus back on the
                // search field so typing can resume.
                viewModel.isQueryStarted = false
                viewModel.searchQuery = ""
                localFocusRequester.requestFocus()
                Unit
            }
            4 -> {
                val onInterestSelected = first as (InterestsType) -> Unit
                onInterestSelected(second as InterestsType)
            }
            5 -> {
                val onClick = first as (LocationSearchResult) -> Unit
                val location = second as LocationSearchResult
                onClick(location)
            }
            6 -> {
                val keyboardController = first as SoftwareKeyboardController?
                val onPlaceSelected = second as (String) -> Unit
                // A null controller just skips hiding; onPlaceSelected is called with an empty
                // string either way.
                if (keyboardController != null) {
                    keyboardController.hide()
                }
                onPlaceSelected("")
            }
            7 -> {
                val onSearchLocationsChanged = first as (String) -> Unit
                val state = second as SearchLocationsState
                // Re-runs the location search with the string held in the captured state.
                onSearchLocationsChanged(state.searchedString)
            }
            8 -> {
                val viewedPositions = first as List<MutableState<Any?>>
                val pagerState = second as PagerState
                val targetPosition = pagerState.currentPage
                // The size check skips pages that have no tracking entry, so a pager with more
                // pages than the list has entries does not throw IndexOutOfBoundsException;
                // otherwise the current page is marked PageOut.
                if (viewedPositions.size > targetPosition) {
                    viewedPositions[targetPosition].value = ArticlePageState.PageOut
                }
                Unit
            }
            9 -> {
                val viewModel = first as LiveBlogDetailViewModel
                val recommendation = second as RecommendationData
                val recommId = recommendation.recommId
                val sessionTracker = viewModel.sessionTracker
                // Nothing is sent while no detail model is loaded; the interaction carries the
                // blog id, the recommendation id, the fixed kind "article", the call sign and the
                // tracker's elapsed seconds.
                viewModel.liveBlogDetailModel?.let { liveBlog ->
                    viewModel.detailViewInteractionHandler.sendDetailViewInteraction(
                        liveBlog.id,
                        recommId,
                        "article",
                        liveBlog.callSign,
                        sessionTracker.elapsedSeconds,
                    )
                    // Clear the session start once the dwell time has been sent.
                    sessionTracker.zzb = null
                }
                Unit
            }
            10 -> {
                val commentId = second as String
                val openedIds = first as SnapshotStateMap<String, Boolean>
                // Marks the comment as opened; setting an id that is already present leaves it
                // true.
                openedIds[commentId] = true
            }
            11 -> {
                val selected = first as LiveBlogEntrySortOrder
                val onSortOrderChange = second as (LiveBlogEntrySortOrder) -> Unit
                // The next order is picked by the declared position of the current one.
                onSortOrderChange(
                    when (selected.ordinal) {
                        // Ordinal 0 maps to OLDEST and ordinal 1 maps to NEWEST; any other ordinal
                        // throws NoWhenBranchMatchedException.
                        0 -> LiveBlogEntrySortOrder.OLDEST
                        1 -> LiveBlogEntrySortOrder.NEWEST
                        else -> throw NoWhenBranchMatchedException()
                    },
                )
            }
            12 -> {
                val openContentHandler = first as FoxOpenContentHandler
                val item = second as LatestEpisodesShelfItem

                // Converts the shelf item to video info and opens it through the handler.
                openContentHandler.openVideoWith(item.toVideoInfo())
                Unit
            }
            13 -> {
                val onTopicNotificationSelected = first as (AlertModel) -> Unit
                val topic = second as AlertModel
                onTopicNotificationSelected(topic)
            }
            14 -> {
                val email = first as String?
                val context = second as Context
                // A null email does nothing; any exception from startActivity, such as
                // ActivityNotFoundException when no app handles the email intent, is caught by
                // runCatching and dropped.
                email?.let { e ->
                    runCatching { context.startActivity(e.buildEmailIntent()) }
                }
                Unit
            }
            15 -> {
                val stationSelectViewModel = first as StationSelectViewModel
                val onContinue = second as () -> Unit
                // The flag is cleared before onContinue runs, so any code reached through
                // onContinue already sees it as false.
                stationSelectViewModel.showCitySelectionAfterStation = false
                onContinue()
            }
            16 -> {
                val onAvatarClick = first as (String) -> Unit
                val avatar = second as AvatarItem
                onAvatarClick(avatar.id)
            }
            17 -> {
                val avatar = second as AvatarItem
                val localSelectedAvatarIds = first as MutableState<Set<String>>
                // Set plus returns a new set, and assigning it to the state lets Compose observe
                // the change; adding an id that is already selected yields an equal set.
                localSelectedAvatarIds.value = localSelectedAvatarIds.value + avatar.id
            }
            18 -> {
                val handleSubmit = first as (String) -> Unit
                val textFieldValueState = second as TextFieldValue
                // Only the plain text is submitted; annotations and the selection held in the
                // TextFieldValue are dropped.
                handleSubmit(textFieldValueState.annotatedString.text)
            }
            19 -> {
                val comment = first as Comment
                val onToggle = second as () -> Unit
                // Reports the view-more click to the optional host analytics callback, then
                // records a click-expand recsys event for the comment and its parent post, and
                // only then toggles.
                CommentsSdk.onAnalyticsEventCallback?.invoke(ViewMoreCTAClicked)
                CommentsSdk.recordRecsysEvent(
                    RecsysEventKind.CLICK_EXPAND,
                    RecsysTargetKind.COMMENT,
                    comment.id,
                    comment.parentPost,
                )
                onToggle()
            }
            20 -> {
                val coroutineScope = first as CoroutineScope
                val viewModel = second as TreeTopicsViewModel
                // viewNewComments runs in a coroutine on the given scope, so this branch returns
                // Unit at once without waiting for it.
                coroutineScope.launch {
                    viewModel.viewNewComments()
                }
                Unit
            }
            21 -> {
                val contentId = first as String
                val viewModel = second as PinCommentViewModel
                val typeName = Comment::class.simpleName
                // Read the current pin state from the cached comment, if any.
                val comment =
                    if (typeName != null) {
                        // The full object id is built from the content id and the Comment type
                        // name; when the cache holds a Comment under that id, it is passed to
                        // manageObjectOnQueue and its pinned flag is read.
                        val fullId = ObjectManager.objectIdBuilder.buildFullIdFromIdAndType(contentId, typeName)
                        (ObjectManager.objects[fullId] as? Comment)?.also {
                            ObjectManager.manageObjectOnQueue(fullId)
                        }
                    } else {
                        null
                    }
                // A missing cache entry, or one that is not a Comment, counts as not pinned, so
                // togglePin receives false.
                val isPinned = comment?.pinned ?: false
                viewModel.togglePin(isPinned, contentId)
                Unit
            }
            22 -> {
                val onResult = second as (Any?) -> Unit
                val state = first as MutableState<*>
                // Hands onResult the value the state holds when this runs, not the value it held
                // when the object was built.
                onResult(state.value)
            }
            23 -> {
                val floatingButtonId = first as String
                val onFollowedTap = second as () -> Unit
                // The server click is tracked before the callback runs.
                ServerAnalyticsRepository.trackFloatingButtonClick(floatingButtonId)
                onFollowedTap()
            }
            24 -> {
                val selectedLivechatMessage = first as LivechatMessage
                val onToggle = second as () -> Unit
                // Same reporting as branch 19, but with the livechat message id and its post.
                CommentsSdk.onAnalyticsEventCallback?.invoke(ViewMoreCTAClicked)
                CommentsSdk.recordRecsysEvent(
                    RecsysEventKind.CLICK_EXPAND,
                    RecsysTargetKind.COMMENT,
                    selectedLivechatMessage.id,
                    selectedLivechatMessage.post,
                )
                onToggle()
            }
            25 -> {
                val bubbles = first as SnapshotStateList<BubbleState>
                val bubble = second as BubbleState
                // remove drops the first equal element and its Boolean result is discarded, so an
                // item that is already gone is ignored; branches 26 and 28 and the last branch
                // work the same way.
                bubbles.remove(bubble)
                Unit
            }
            26 -> {
                val explosionParticles = first as SnapshotStateList<ExplosionParticle>
                val explosionParticle = second as ExplosionParticle
                explosionParticles.remove(explosionParticle)
                Unit
            }
            27 -> {
                val hapticFeedback = first as HapticFeedback
                val reportContentClick = second as (() -> Unit)?
                hapticFeedback.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                reportContentClick?.invoke()
                Unit
            }
            28 -> {
                val bubbles = first as MutableList<VerticalVideoBubble>
                val bubble = second as VerticalVideoBubble
                bubbles.remove(bubble)
                Unit
            }
            else -> {
                val state = first as LiveReactionOverlayState
                val particle = second as LiveParticle
                state.particles.remove(particle)
                Unit
            }
        }
}
