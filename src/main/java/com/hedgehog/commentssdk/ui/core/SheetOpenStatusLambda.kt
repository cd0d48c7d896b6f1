/*
 * Implements a single Function1 whose invoke dispatches on classId to one of twelve branches (0
 * through 10 plus a fallback). Each branch casts the captured first and second values and the call
 * argument to the types it expects. The branches create topics, set search queries, focus input,
 * observe live reactions and deliver socket comments on view models, fill lazy lists, and update
 * Compose state from layout results. The classes captured at construction must match the branch
 * that classId selects, or invoke fails with ClassCastException at the cast.
 */
package com.hedgehog.commentssdk.ui.core

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.ZIndexNodeMeasure
import androidx.compose.ui.autofill.AndroidAutofillRequest
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.RootMeasureLambda
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.window.PopupDisposeEffect
import androidx.lifecycle.viewModelScope
import androidx.navigation.compose.NavHostDisposeEffect

import com.valroto.fts.mobile.android.ui.screens.you.YouScreenLambda
import com.hedgehog.commentssdk.data.api.ApiResponse
import com.hedgehog.commentssdk.data.api.jsonParser
import com.hedgehog.commentssdk.data.domain.Comment
import com.hedgehog.commentssdk.data.domain.ReactionItems
import com.hedgehog.commentssdk.data.repository.ExternalContentRepository
import com.hedgehog.commentssdk.recsys.RecsysEventBatcherRecord
import com.hedgehog.commentssdk.ui.header.MentionSuggestionsListItemContent
import com.hedgehog.commentssdk.ui.header.MentionSuggestionsListItemsKey
import com.hedgehog.commentssdk.view_models.BlockedAccountsViewModel
import com.hedgehog.commentssdk.view_models.LiveReactionsViewModel
import com.hedgehog.commentssdk.view_models.comments.base.BaseTopicsViewModel
import com.hedgehog.commentssdk.view_models.comments.textfield.InputFieldViewModel
import com.hedgehog.commentssdk.view_models.comments.tree.TreeTopicsViewModel
import com.hedgehog.commentssdk.view_models.comments.vod.VodTopicsViewModel

import kotlinx.coroutines.launch

/**
 * Shared one-argument lambda for the comments UI; [classId] selects which behaviour runs.
 */
class SheetOpenStatusLambda(
    val classId: Int,
    val first: Any?,
    val second: Any?,
) : Function1<Any?, Any?> {

    // The state argument is stored as the second captured value.
    constructor(classId: Int, state: MutableState<*>, value: Any?) : this(classId, value, state)

    /**
     * Returns Unit from every branch except 0, which returns a NavHostDisposeEffect, and 9, which
     * returns a PopupDisposeEffect for the model.
     */
    override fun invoke(o: Any?): Any? {
        when (classId) {
            // Ignores the argument o and builds the effect only from the captured BooleanArray and
            // state.
            0 -> return NavHostDisposeEffect(
                20,
                first as BooleanArray,
                second as MutableState<*>
            )
            // o is the topic text; this branch passes 0 as the first createTopic argument, while
            // branch 3 passes 1 to the tree model.
            1 -> {
                (first as VodTopicsViewModel).createTopic(0, o as String, second as String)
                return Unit
            }
            2 -> {
                // Stores the full field value first, then sends only its plain text, without
                // styling, to the view model as the search query.
                val row = o as TextFieldValue
                (second as MutableState<TextFieldValue>).value = row
                (first as BlockedAccountsViewModel).setSearchQuery(row.annotatedString.text)
                return Unit
            }
            3 -> {
                (first as TreeTopicsViewModel).createTopic(1, o as String, second as String)
                return Unit
            }
            4 -> {
                // Emits one lazy item per list element with a null key, so Compose keys items by
                // position; content type comes from RootMeasureLambda over the list.
                val list = first as ArrayList<*>
                val contents = second as String
                (o as LazyListScope).items(
                    count = list.size,
                    key = null,
                    contentType = RootMeasureLambda(4, list),
                    itemContent = ComposableLambdaImpl(AndroidAutofillRequest(1, list, contents), true, -1091073711)
                        as @Composable LazyItemScope.(Int) -> Unit
                )
                return Unit
            }
            5 -> {
                // Calls the callback with (argument, current emoji) only while the state holds a
                // non-null value; a null state makes the call a no-op.
                val visibleEmojis = second as State<String?>
                val onEmojiSelected = first as Function2<String, String, Unit>
                val i = o as String
                val reaction = visibleEmojis.value
                if (reaction != null) {
                    onEmojiSelected.invoke(i, reaction)
                }
                return Unit
            }
            6 -> {
                val active = first as InputFieldViewModel
                val mentionController = second as SoftwareKeyboardController?
                val isActive = o as Boolean
                // Focus and keyboard are requested only for true; false does nothing, and a null
                // keyboard controller skips only the show call.
                if (isActive) {
                    active.focus()
                    mentionController?.show()
                }
                return Unit
            }
            7 -> {
                val items = o as LazyListScope
                val list = first as List<*>
                val onItemClick = second as Function1<Any?, Unit>
                // Unlike branch 4, items get explicit keys from ZIndexNodeMeasure, and each item's
                // content receives the list and the click callback.
                items.items(
                    list.size,
                    key = ZIndexNodeMeasure(21, YouScreenLambda(28), list),
                    contentType = MentionSuggestionsListItemsKey(0, list),
                    itemContent = ComposableLambdaImpl(MentionSuggestionsListItemContent(list, onItemClick, list, 0), true, -1091073711)
                        as @Composable LazyItemScope.(Int) -> Unit
                )
                return Unit
            }
            8 -> {
                val tree = second as State<Boolean>
                val expanded = (first as MutableState<Boolean>)
                val result = o as TextLayoutResult
                // When the tree state is false, expanded becomes true only if the text overflowed,
                // e.g. hasVisualOverflow true gives true and false gives false; when it is true,
                // expanded is left untouched.
                var isVisible = true
                if (!tree.value) {
                    if (!result.hasVisualOverflow) {
                        isVisible = false
                    }
                    expanded.value = isVisible
                }
                return Unit
            }
            9 -> {
                val model = first as LiveReactionsViewModel
                val contentId = second as String
                val observeJob = model.observeJob
                // Restart observation only when it is not running for this content already.
                if (observeJob == null || !observeJob.isActive || model.contentId != contentId) {
                    // Cancels any existing observer before relaunching, so only one observe job
                    // runs per model.
                    model.observeJob?.cancel()
                    // Switching content clears pending, lastSeen and lastEmitAt so state from the
                    // previous content is not carried over; the same content keeps it.
                    if (model.contentId != contentId) {
                        model.contentId = contentId
                        model.pending.clear()
                        model.lastSeen = emptyMap()
                        model.lastEmitAt = 0L
                    }
                    val senderJob = model.senderJob
                    // The sender job survives content changes and is relaunched only when missing
                    // or finished.
                    if (senderJob == null || !senderJob.isActive) {
                        model.senderJob = model.viewModelScope.launch(block = RecsysEventBatcherRecord(model, null, 9))
                    }
                    model.observeJob = model.viewModelScope.launch(block = RecsysEventBatcherRecord(model, contentId, null, 10))
                }
                // Returns a PopupDisposeEffect for the model on every call, even when no job was
                // restarted.
                return PopupDisposeEffect(17, model)
            }
            10 -> {
                // Anchor the reaction at the horizontal centre and top edge of its bounds in the window.
                val bounds = (o as LayoutCoordinates).boundsInWindow(true)
                (first as MutableMap<String?, Offset>).put((second as ReactionItems).id, Offset(bounds.center.x, bounds.top))
                return Unit
            }
            else -> {
                // Every classId outside 0 to 10 lands here; the argument is parsed as a JSON
                // ApiResponse of Comment, and malformed JSON throws from decodeFromString without
                // being caught.
                val response = jsonParser.decodeFromString(
                    ApiResponse.serializer(Comment.serializer()),
                    o as String
                )
                val comment = response.value
                // A response without a value is dropped; otherwise the comment goes to the view
                // model with the repository entry for the captured key.
                if (comment != null) {
                    (first as BaseTopicsViewModel).onSocketComplete(comment, ExternalContentRepository.get(second as String))
                }
                return Unit
            }
        }
    }
}
