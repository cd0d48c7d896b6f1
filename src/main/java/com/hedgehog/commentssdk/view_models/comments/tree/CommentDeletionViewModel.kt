/*
 * Ties one subscription to the view model's lifetime: init sets it up once and onCleared undoes
 * it, with isSubscribed and heldPostId as the state that lets the teardown match the setup.
 */
package com.hedgehog.commentssdk.view_models.comments.tree

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.hedgehog.commentssdk.data.api.PostSubscriptions
import com.hedgehog.commentssdk.data.api.UnauthedSocketService
import com.hedgehog.commentssdk.data.repository.ExternalContentRepository
import kotlinx.coroutines.launch

/**
 * Holds an unauthed-socket subscription for [parentId] while alive: through [PostSubscriptions]
 * for post parents, otherwise directly through [UnauthedSocketService].
 */
class CommentDeletionViewModel(
    private val parentId: String,
    private val isParentPost: Boolean,
) : ViewModel() {

    private val unauthedSocketService = UnauthedSocketService
    private var isSubscribed = false
    /**
     * The post id actually acquired in init, so onCleared releases that id instead of looking it
     * up again.
     */
    private var heldPostId: String? = null

    init {
        if (!isSubscribed) {
            isSubscribed = true
            if (isParentPost) {
                val postId = ExternalContentRepository.get(parentId)
                heldPostId = postId
                PostSubscriptions.acquire(postId)
            } else {
                viewModelScope.launch {
                    unauthedSocketService.send("/posts/topic/subscribe", parentId)
                }
            }
        }
    }

    override fun onCleared() {
        if (!isSubscribed) return
        // Cleared before the teardown, so a repeated onCleared returns early and releases nothing
        // twice.
        isSubscribed = false
        if (isParentPost) {
            heldPostId?.let { PostSubscriptions.release(it) }
            heldPostId = null
        } else {
            // Called directly instead of launched, because viewModelScope is already cancelled
            // when onCleared runs.
            unauthedSocketService.emitIfConnected(parentId, "/posts/topic/unsubscribe")
        }
    }
}
