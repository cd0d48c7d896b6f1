/*
 * Sends the user's reaction changes on a post or comment to ReactionsRepository from
 * viewModelScope coroutines, and reports each change that succeeds to the host's analytics
 * callback. Every public action ends up in launchSignedIn, which first makes an unauthenticated or
 * anonymous user sign in and drops the action if that login returns false. An exception from
 * sign-in, the repository or the callback ends the coroutine with a snackbar event and a handoff
 * to CommentsSdk.errorHandler.
 */
package com.hedgehog.commentssdk.view_models

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.hedgehog.commentssdk.AnalyticsEvent
import com.hedgehog.commentssdk.CommentsSdk
import com.hedgehog.commentssdk.LoginTriggerSource
import com.hedgehog.commentssdk.data.repository.AuthRepository
import com.hedgehog.commentssdk.data.repository.ReactionsRepository
import com.hedgehog.commentssdk.ui.core.SnackbarController
import com.hedgehog.commentssdk.ui.core.SnackbarEvent
import kotlinx.coroutines.launch

/**
 * The signed-in user's reactions on a post or comment. Reacting signs in first; the server's answer
 * updates the counts and the user's own reactions in the ObjectManager.
 */
class ReactionViewModel : ViewModel() {

    /**
     * The analytics event is sent only after setReaction returns without throwing, and it names
     * the content by externalId when one is given, else by postId.
     */
    fun setReaction(postId: String, reactionId: String, externalId: String? = null) = launchSignedIn {
        ReactionsRepository.setReaction(postId, reactionId)
        CommentsSdk.onAnalyticsEventCallback?.invoke(AnalyticsEvent.ReactionAdded(externalId ?: postId, reactionId))
    }

    fun deleteReaction(postId: String, reactionId: String, externalId: String? = null) = launchSignedIn {
        ReactionsRepository.deleteReaction(postId, reactionId)
        CommentsSdk.onAnalyticsEventCallback?.invoke(AnalyticsEvent.ReactionRemoved(externalId ?: postId, reactionId))
    }

    /** Replaces the user's [previousId] with [reactionId], for one-reaction styles. */
    fun swapReaction(postId: String, previousId: String, reactionId: String, externalId: String? = null) = launchSignedIn {
        // The deletion runs first, so if it throws, the new reaction is never set and neither
        // event is sent, which leaves the user with previousId.
        ReactionsRepository.deleteReaction(postId, previousId)
        ReactionsRepository.setReaction(postId, reactionId)
        CommentsSdk.onAnalyticsEventCallback?.invoke(AnalyticsEvent.ReactionRemoved(externalId ?: postId, previousId))
        CommentsSdk.onAnalyticsEventCallback?.invoke(AnalyticsEvent.ReactionAdded(externalId ?: postId, reactionId))
    }

    /** Removes [reactionId] when the user [isSelected] it, else adds it. */
    fun toggleReaction(contentId: String, reactionId: String, isSelected: Boolean) {
        // For example, isSelected = true removes the reaction, and false adds it; both paths sign
        // in first.
        if (isSelected) deleteReaction(contentId, reactionId) else setReaction(contentId, reactionId)
    }

    /**
     * Returns the launched Job, so each public action gives its caller a Job it can wait on or
     * cancel.
     */
    private fun launchSignedIn(action: suspend () -> Unit) =
        viewModelScope.launch {
            try {
                // Sign-in is asked for when there is no session or only an anonymous one; a
                // refused login returns quietly, with no snackbar.
                if ((!AuthRepository.isAuthenticated() || AuthRepository.isAnonymous.value) &&
                    !AuthRepository.login(source = LoginTriggerSource.COMMENTS)
                ) return@launch
                action()
            } catch (e: Exception) {
                // Any failure, including one from the repository, shows the generic snackbar
                // before the error reaches the SDK's handler.
                SnackbarController.sendEvent(SnackbarEvent())
                CommentsSdk.errorHandler.handleException(e)
            }
        }
}
