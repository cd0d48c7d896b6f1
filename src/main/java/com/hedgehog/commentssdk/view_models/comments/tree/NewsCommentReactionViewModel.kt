/*
 * Subscribes to reaction updates for one comment over the unauthed socket when created, and
 * unsubscribes when cleared. isSubscribed links the two: it is set before the subscribe send and
 * reset if that send throws, so onCleared only unsubscribes after a subscribe that did not fail.
 */
package com.hedgehog.commentssdk.view_models.comments.tree

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.hedgehog.commentssdk.data.api.UnauthedSocketService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NewsCommentReactionViewModel(val commentId: String): ViewModel() {

    private var isSubscribed: Boolean = false
    private val unauthedSocketService = UnauthedSocketService

    init {
        viewModelScope.launch {
            if (!isSubscribed) {
                isSubscribed = true
                try {
                    unauthedSocketService.send("/reaction/v4/subscribe", commentId)
                } catch (e: Exception) {
                    // Reset so that onCleared does not send an unsubscribe for a subscription that
                    // never went out.
                    isSubscribed = false
                }
            }
        }
    }

    override fun onCleared() {
        // viewModelScope is cancelled by the time onCleared runs, so the unsubscribe is sent
        // from a separate scope.
        CoroutineScope(Dispatchers.Main).launch {
            if (isSubscribed) {
                isSubscribed = false
                unauthedSocketService.send("/reaction/v4/unsubscribe", commentId)
            }
        }
    }


}
