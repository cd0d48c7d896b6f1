package com.hedgehog.commentssdk.ui

import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.viewModelScope
import com.hedgehog.commentssdk.view_models.comments.livechat.BlockUserAction
import com.hedgehog.commentssdk.view_models.comments.livechat.LiveChatTopicsViewModel
import com.hedgehog.commentssdk.view_models.comments.livechat.LiveChatTopicsViewModel.LivechatHandler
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
        1 -> { val userId = arg as String; model.viewModelScope.launch { BlockUserAction(model, 0, userId)() }; Unit }
        2 -> { val userId = arg as String; model.viewModelScope.launch { BlockUserAction(model, 2, userId)() }; Unit }
        // The socket payload's message goes to the view model's live events; trySend never
        // suspends, so an event may be dropped if the channel cannot accept it.
        3 -> LivechatHandler(model, LivechatHandler.KIND_NEW)(arg as String)
        4 -> LivechatHandler(model, LivechatHandler.KIND_COMPLETE)(arg as String)
        5 -> LivechatHandler(model, LivechatHandler.KIND_DELETE)(arg as String)
        6 -> LivechatHandler(model, LivechatHandler.KIND_SELF_DELETE)(arg as String)
        else -> { val userId = arg as String; model.viewModelScope.launch { BlockUserAction(model, 1, userId)() }; Unit }
    }
}
