/*
 * Emits rows into a LazyListScope in a fixed order: one leading row, then exactly one body choice,
 * then at most one trailing button. The body is a single filter item when the user filter is on
 * and no search runs, else an empty-parents text, else a no-comments text, else one keyed row per
 * comment. Several inputs arrive as State<Any?> and are cast on read, so callers must keep them
 * holding the expected types, Boolean and PaginationData.
 */
package com.hedgehog.commentssdk.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.navigation.NavController
import com.valroto.fts.mobile.android.ui.screens.you.YouScreenLambda
import com.hedgehog.commentssdk.data.domain.PaginationData
import com.hedgehog.commentssdk.ui.buttons.SdkOutlinedButtonContent
import com.hedgehog.commentssdk.ui.header.SearchBarInputFieldContent
import com.hedgehog.commentssdk.view_models.comments.textfield.InputFieldViewModel
import com.hedgehog.commentssdk.view_models.comments.tree.TreeTopicsViewModel
import sh.calvin.reorderable.ReorderableLazyListState

// Builds the conversation list: header, search results, topic items and the load-more button.
class MainConversationTreeViewContent(
    private val searchQuery: String?,
    private val showEmptyState: Boolean,
    private val comments: List<Any?>,
    private val buttonState: MutableState<Any?>,
    private val model: TreeTopicsViewModel,
    private val buttonFlag: androidx.compose.runtime.State<Any?>,
    private val controller: NavController,
    private val inputModel: InputFieldViewModel,
    private val showMyComments: Boolean,
    private val function: (() -> Unit)?,
    private val filterState: androidx.compose.runtime.State<Any?>,
    private val reorderState: ReorderableLazyListState,
    private val hapticFeedback: HapticFeedback,
    private val loadingState: MutableState<Any?>,
    private val paginationState: androidx.compose.runtime.State<Any?>,
    private val replyToId: String,
    private val replyState: MutableState<Any?>
) : (LazyListScope) -> Unit {
    override fun invoke(content: LazyListScope) {
        // A null query and a non-null query are complementary, so exactly one of this button and
        // the search bar below is emitted first.
        if (searchQuery == null) {
            content.item {
                SdkOutlinedButtonContent(
                    buttonState,
                    model,
                    buttonFlag
                )
            }
        }

        if (searchQuery != null) {
            content.item {
                SearchBarInputFieldContent(
                    comments,
                    searchQuery,
                    controller,
                    model,
                    inputModel,
                    showMyComments,
                    function
                )
            }
        }

        // filterState must hold a non-null Boolean; any other value, null included, makes this
        // cast throw.
        val isUserFilterActive = filterState.value as Boolean

        // Branches are tried in order, so the filter item wins even when showEmptyState is true;
        // with the filter on but a query present, control falls through to the later checks.
        if (isUserFilterActive && searchQuery == null) {
            content.item {
                MainConversationTreeViewItem(model)
            }
        } else if (showEmptyState) {
            content.item { NoParentsText() }
        } else if (comments.isEmpty() && searchQuery == null) {
            content.item { NoCommentsText() }
        } else {
            // Keys come from itemKey applied to each index and element; Compose lazy lists reject
            // duplicate keys, so these must stay unique across the list.
            val itemKey = YouScreenLambda(16)
            content.items(
                count = comments.size,
                key = { index -> itemKey(index, comments[index]) },
                contentType = { null },
                itemContent = { index: Int ->
                    val item = comments[index]
                    MainConversationTreeViewItems(
                        item,
                        comments,
                        searchQuery,
                        reorderState,
                        model,
                        buttonState,
                        hapticFeedback,
                        controller,
                        inputModel,
                        showMyComments,
                        function,
                        loadingState
                    )
                }
            )
        }
        // Reached after every body branch; paginationState must hold a PaginationData, and the
        // trailing button shows only while isLast() is false and the empty state is off.
        if (!showEmptyState && !(paginationState.value as PaginationData).isLast()) {
            content.item {
                SdkOutlinedButtonContent(
                    model,
                    replyToId,
                    replyState
                )
            }
        }
    }
}
