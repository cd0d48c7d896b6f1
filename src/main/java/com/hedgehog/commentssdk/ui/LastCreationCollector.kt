package com.hedgehog.commentssdk.ui

import androidx.compose.runtime.State
import androidx.navigation.NavController

import com.hedgehog.commentssdk.view_models.comments.textfield.InputFieldViewModel

import kotlinx.coroutines.launch

/**
 * Flow-коллектор событий создания комментария: скролл к началу списка или переход в single-replies.
 *
 * Логика:
 * - проверка дедупликации по id события
 * - если задан pendingMaxLevelReplyParent — переход в single-replies с пином корневого комментария
 * - иначе — скролл к началу списка
 */
class LastCreationCollector(
    private val inputFieldViewModel: InputFieldViewModel,
    private val postId: String,
    private val navController: NavController,
    private val coroutineScope: kotlinx.coroutines.CoroutineScope,
    private val lastCreationHandledId: androidx.compose.runtime.MutableState<Long?>,
    private val pendingMaxLevelReplyParent: androidx.compose.runtime.MutableState<String?>,
    private val currentParentCommentId: State<String?>,
    private val currentRepliedToCommentId: State<String?>,
    private val lazyListState: androidx.compose.foundation.lazy.LazyListState,
) : kotlinx.coroutines.flow.FlowCollector<com.hedgehog.commentssdk.view_models.comments.base.CreationEvent> {
    override suspend fun emit(value: com.hedgehog.commentssdk.view_models.comments.base.CreationEvent) {
        // Дедупликация: один и тот же CreationEvent не обрабатываем дважды
        if (lastCreationHandledId.value == value.id) return
        // Stored before any branch, so a re-emitted event with the same id returns at the check
        // above even if navigation or scrolling below fails.
        lastCreationHandledId.value = value.id
        val pendingParent = pendingMaxLevelReplyParent.value
        if (pendingParent != null) {
            // Cleared before navigating so the next creation event falls through to the scroll
            // branch instead of navigating again.
            pendingMaxLevelReplyParent.value = null
            // Сбрасываем состояние поля ввода.
            inputFieldViewModel.cancelAll()
            // Запоминаем корневой комментарий треда для postId.
            val rootId = com.hedgehog.commentssdk.data.repository.MetricsRepository.findRootCommentId(pendingParent)
            // Pinning is skipped when no root is found; navigation to single-replies still
            // happens.
            if (rootId != null) com.hedgehog.commentssdk.data.repository.PinnedOriginStore.set(postId, rootId)
            navController.navigate("single-replies/$pendingParent")
            return
        }
        // Скроллим к началу списка, если нет ответа на конкретный комментарий
        // или он совпадает с родительским.
        val hasPendingRepliedTo = currentRepliedToCommentId.value != null
        // Scrolls when no reply target is set, or when the reply target equals the current parent;
        // a reply to another comment keeps the list position.
        if (!hasPendingRepliedTo || currentRepliedToCommentId.value == currentParentCommentId.value) {
            // scrollToItem is a suspend call, so it runs in the given scope rather than blocking
            // emit until the scroll finishes.
            coroutineScope.launch {
                lazyListState.scrollToItem(0)
            }
        }
    }
}
