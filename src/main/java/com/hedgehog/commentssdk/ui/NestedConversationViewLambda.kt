/*
 * Fills a lazy list for one of three screens: a comment thread (`classId` 0), a live comment list
 * (1) or a notification list split into today and older groups (2). Each constructor fixes
 * `classId` and stores its arguments in the same shared fields, whose meaning differs per screen.
 * `invoke` casts those fields back according to `classId` and emits header, status, row and footer
 * items into the `LazyListScope` it receives. Row rendering is handed to item content classes,
 * while this class only decides which items exist and in what order, based on the state values it
 * reads.
 */
package com.hedgehog.commentssdk.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.`SheetDefaultsKt$DragHandleWithTooltip$1$1`
import androidx.compose.material3.`TooltipKt$animateTooltip$2`
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.`ZIndexNode$measure$1`
import androidx.navigation.NavController
import com.valroto.fts.mobile.android.widget.ui.AndroidFeedWidgetItemLambda
import com.hedgehog.commentssdk.data.domain.PaginationData
import com.hedgehog.commentssdk.ui.components.CommentsCtaHostLambda
import com.hedgehog.commentssdk.ui.header.MainTextFieldLambda
import com.hedgehog.commentssdk.ui.notification_center.`ComposableSingletons$NotificationCenterPageKt`
import com.hedgehog.commentssdk.ui.notification_center.ItemKeyLambda
import com.hedgehog.commentssdk.ui.notification_center.NotificationItemContentLambda
import com.hedgehog.commentssdk.view_models.NotificationViewModel
import com.hedgehog.commentssdk.view_models.comments.base.VodComment
import com.hedgehog.commentssdk.view_models.comments.livechat.LiveChatTopicsViewModel
import com.hedgehog.commentssdk.view_models.comments.textfield.InputFieldViewModel
import com.hedgehog.commentssdk.view_models.comments.vod.VodNestedCommentsViewModel

// LazyColumn content shared by three screens; classId selects which one is built.
internal class NestedConversationViewLambda : Function1<LazyListScope, Unit> {
    /**
     * Set only by the constructors, to 0, 1 or 2. It decides how every other field is cast in
     * `invoke`.
     */
    private val classId: Int
    /**
     * Holds the comment list for 0, the `LiveChatTopicsViewModel` for 1 and the today group for 2.
     * Every untyped field is reused like this, so it must be read only under the `classId` that
     * stored it, or the cast in `invoke` throws.
     */
    private val list: Any?
    private val text: Any?
    private val state: Any?
    private val navController: NavController
    /**
     * Holds the `InputFieldViewModel` for 0, the row callback for 1 and the loading-more flag
     * state for 2.
     */
    private val model: Any?
    private val loadingState: State<*>
    private val extraModel: Any?
    private val extraState: Any?

    constructor(
        list: List<VodComment>,
        text: String,
        state: MutableState<*>,
        navController: NavController,
        model: InputFieldViewModel,
        loadingState: MutableState<*>,
        nestedCommentsModel: VodNestedCommentsViewModel,
        ctaState: MutableState<*>,
    ) : super() {
        // Comment thread variant. The header text, loading flag, pagination state and CTA state
        // all feed branch 0.
        classId = 0
        this.list = list
        this.text = text
        this.state = state
        this.navController = navController
        this.model = model
        this.loadingState = loadingState
        this.extraModel = nestedCommentsModel
        this.extraState = ctaState
    }
    constructor(
        state: State<*>,
        model: LiveChatTopicsViewModel,
        initialLoadingState: State<*>,
        liveComments: MutableState<*>,
        navController: NavController,
        function: Function1<*, *>,
        itemState: MutableState<*>,
        loadingMoreState: State<*>,
    ) : super() {
        // Live variant. `state` is the error flag, `text` carries the live comment list state and
        // `model` holds the callback passed to `AndroidFeedWidgetItemLambda`.
        this.list = model
        classId = 1
        this@NestedConversationViewLambda.state = state
        this@NestedConversationViewLambda.text = liveComments
        this@NestedConversationViewLambda.navController = navController
        this.model = function
        this@NestedConversationViewLambda.loadingState = initialLoadingState
        this@NestedConversationViewLambda.extraModel = loadingMoreState
        this@NestedConversationViewLambda.extraState = itemState
    }
    constructor(
        todayItems: List<*>,
        olderItems: List<*>,
        keyState: MutableState<*>,
        text: String,
        navController: NavController,
        model: NotificationViewModel,
        loadingMoreState: MutableState<*>,
        loadedItemsState: MutableState<*>,
    ) : super() {
        // Notification variant. `state` holds the older group, `loadingState` the key state shared
        // by both key selectors, and `extraState` the `NotificationViewModel`.
        classId = 2
        this.list = todayItems
        this.state = olderItems
        this.loadingState = keyState
        this.text = text
        this.navController = navController
        this.extraState = model
        this.model = loadingMoreState
        this.extraModel = loadedItemsState
    }

    override fun invoke(lazyListScope: LazyListScope): Unit {
        var it = this
        when (classId) {
            0 -> {
                val comments = it.list as List<VodComment>
                val headerText = it.text as String?
                val isLoadingState = it.state as State<Boolean?>
                val navController = it.navController as NavController
                val model = it.model as InputFieldViewModel
                val paginationState = it.loadingState as State<PaginationData>
                val nestedCommentsModel = it.extraModel as VodNestedCommentsViewModel?
                val ctaState = it.extraState as State<*>
                // The header is always the first item, even while loading or when there are no
                // comments.
                lazyListScope.item(content = `SheetDefaultsKt$DragHandleWithTooltip$1$1`(headerText, 2))
                // Loading replaces the whole body with one placeholder, and a null flag makes the
                // cast throw. Example: 3 comments, not loading and not the last page gives header,
                // 3 rows and the CTA, 5 items in all. While loading, it gives only the header and
                // placeholder, 2 items.
                if (isLoadingState.value as Boolean) {
                    val loadingItem = `ComposableSingletons$NestedConversationViewKt`.`lambda$981250631`
                    lazyListScope.item(content = loadingItem)
                } else {
                    if (comments.isEmpty()) {
                        val emptyItem = `ComposableSingletons$NestedConversationViewKt`.`lambda$441374384`
                        lazyListScope.item(content = emptyItem)
                    } else {
                        // A null key makes the list key rows by position, and this content type
                        // lambda returns null for every row.
                        val obj = NestedConversationItemKeyLambda.INSTANCE
                        // The same list is passed as both `items` and `comments`, so the last-row
                        // check compares within this list. It is only built when the list is
                        // non-empty, so `last()` cannot throw here.
                        val itemContent = NestedConversationItemContentLambda(comments, navController, model, comments, 0)
                        lazyListScope.items(
                            comments.size,
                            null,
                            NestedConversationItemContentTypeLambda(0, comments, obj),
                        ) { index ->
                            with(itemContent) { invoke(index) }
                        }
                    }
                }
                // The CTA is added only once loading has finished and the pagination data reports
                // further pages. It follows either the rows or the empty item.
                if (!(isLoadingState.value as Boolean) && !paginationState.value.isLast()) {
                    lazyListScope.item(content = CommentsCtaHostLambda(2, nestedCommentsModel, ctaState))
                }
            }

            1 -> {
                val hasErrorState = it.state as State<Boolean?>
                val model = it.list as LiveChatTopicsViewModel
                val liveComments = it.text as MutableState<List<*>>
                val navController = it.navController as NavController
                val function = it.model as Function1<*, *>
                val initialLoadingState = it.loadingState as State<Boolean?>
                val loadingMoreState = it.extraModel as State<Boolean?>
                val itemState = it.extraState as State<*>
                // Error takes precedence over every other state, and the list then holds just the
                // "error" item.
                if (hasErrorState.value as Boolean) {
                    lazyListScope.item(key = "error", content = `TooltipKt$animateTooltip$2`(3, model))
                } else {
                    if (initialLoadingState.value as Boolean) {
                        val initialLoadingItem = `ComposableSingletons$MainConversationLiveChatViewKt`.`_lambda$_1702908440`
                        // Status items use fixed string keys. Lazy list keys must be unique across
                        // the whole list, so a row key equal to one of these strings would clash.
                        lazyListScope.item(key = "initial_loading", content = initialLoadingItem)
                    } else {
                        if (liveComments.value.isEmpty()) {
                            val emptyItem = `ComposableSingletons$MainConversationLiveChatViewKt`.`_lambda$_733305815`
                            lazyListScope.item(key = "empty", content = emptyItem)
                        } else {
                            val comments = liveComments.value
                            val keySelector = UserInfoLambda(7)
                            val contentTypeSelector = UserInfoLambda(8)

                            // Keys and content types come from `UserInfoLambda` selectors applied
                            // to `comments`. Rows are drawn by `AndroidFeedWidgetItemLambda`,
                            // which also receives the row callback and `itemState`.
                            lazyListScope.items(
                                comments.size,
                                `ZIndexNode$measure$1`(15, keySelector, comments),
                                `ZIndexNode$measure$1`(16, contentTypeSelector, comments),
                                AndroidFeedWidgetItemLambda(comments, navController, function, itemState)
                            )
                            // The loading-more footer appears only below existing rows, never
                            // together with the empty or initial loading item.
                            if (loadingMoreState.value as Boolean) {
                                val loadingMoreItem = `ComposableSingletons$MainConversationLiveChatViewKt`.`_lambda$_766809843`
                                lazyListScope.item(key = "loading_more", content = loadingMoreItem)
                            }
                        }
                    }
                }

            }

            else -> {
                val todayItems = it.list as List<*>
                val olderItems = it.state as List<*>
                val keyState = it.loadingState as MutableState<*>
                val text = it.text as String
                val notificationViewModel = it.extraState as NotificationViewModel
                val loadingMoreState = it.model as MutableState<Boolean?>
                val loadedItemsState = it.extraModel as MutableState<List<*>?>
                val navController = it.navController
                // Each group gets its header only when it is non-empty. With both groups empty and
                // no footer, nothing is emitted.
                if (!todayItems.isEmpty()) {
                    lazyListScope.item(
                        key = "header-today",
                        content = `ComposableSingletons$NotificationCenterPageKt`.`_lambda$_4647560`
                    )
                    // Both groups derive keys from the same `keyState` with different selectors,
                    // and their rows share one list, so keys must not repeat between the groups.
                    val keySelector = MainTextFieldLambda(keyState, 8)
                    val contentType = ItemKeyLambda.INSTANCE
                    lazyListScope.items(
                        todayItems.size,
                        `ZIndexNode$measure$1`(22, keySelector, todayItems),
                        NestedConversationItemContentTypeLambda(3, todayItems, contentType),
                        NotificationItemContentLambda(todayItems, text, navController, notificationViewModel, 0)
                    )
                }
                // The older group always follows the today group, whatever the order of the items
                // within each list.
                if (!olderItems.isEmpty()) {
                    lazyListScope.item(
                        key = "header-older",
                        content = `ComposableSingletons$NotificationCenterPageKt`.`_lambda$_1909851217`
                    )
                    val keySelector = MainTextFieldLambda(keyState, 9)
                    val contentType = ItemKeyLambda.INSTANCE1
                    lazyListScope.items(
                        olderItems.size,
                        `ZIndexNode$measure$1`(23, keySelector, olderItems),
                        NestedConversationItemContentTypeLambda(4, olderItems, contentType),
                        NotificationItemContentLambda(olderItems, text, navController, notificationViewModel, 1)
                    )
                }
                // The footer needs both a true loading flag and a non-empty loaded list, and a
                // null in either value makes its cast throw. Example: 2 today, 0 older, loading
                // with loaded items gives header-today, 2 rows and loading-more, 4 items.
                if (loadingMoreState.value as Boolean && !(loadedItemsState.value as List<*>).isEmpty()) {
                    lazyListScope.item(
                        key = "loading-more",
                        content = `ComposableSingletons$NotificationCenterPageKt`.`lambda$34120688`
                    )
                }
            }
        }
    }
}
