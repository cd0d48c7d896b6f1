package com.hedgehog.commentssdk.ui

import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.viewModelScope
import com.hedgehog.commentssdk.view_models.comments.livechat.LiveChatTopicsViewModel
import kotlinx.coroutines.launch

// Shared live-chat callback; classId selects the action it runs.
internal class MainConversationLiveChatLambda(
    private val model: LiveChatTopicsViewModel,
    private val classId: Int
) : (Any?) -> Any? {
    /**
     * The argument's type depends on classId, so a mismatched pairing fails with a
     * ClassCastException at call time.
     */
    override fun invoke(arg: Any?): Any? = when (classId) {
        0 -> with(arg as DisposableEffectScope) { OnDisposeEffect(14, model) }
        // Cases 1, 2 and the fallback differ only in the mode passed to blockUser; the work runs
        // in the view model's scope.
        1 -> { val userId = arg as String; model.viewModelScope.launch { blockUser(model, userId, 0) }; Unit }
        2 -> { val userId = arg as String; model.viewModelScope.launch { blockUser(model, userId, 2) }; Unit }
        // trySend never suspends, so an event may be dropped if the channel cannot accept it.
        3 -> { model.liveEvents.trySend(LiveChatTopicsViewModel.LiveEventKind.NEW to (arg as String)); Unit }
        4 -> { model.liveEvents.trySend(LiveChatTopicsViewModel.LiveEventKind.COMPLETE to (arg as String)); Unit }
        5 -> { model.liveEvents.trySend(LiveChatTopicsViewModel.LiveEventKind.DELETE to (arg as String)); Unit }
        6 -> { model.liveEvents.trySend(LiveChatTopicsViewModel.LiveEventKind.SELF_DELETE to (arg as String)); Unit }
        else -> { val json = arg as String; model.viewModelScope.launch { blockUser(model, json, 1) }; Unit }
    }
}
