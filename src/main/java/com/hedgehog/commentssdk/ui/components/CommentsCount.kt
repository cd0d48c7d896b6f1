/*
 * Requests a post's comment count when composed. It returns whatever the shared object store holds
 * for that post id, recomposing when the store changes.
 */
package com.hedgehog.commentssdk.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.hedgehog.commentssdk.CommentsSdk
import com.hedgehog.commentssdk.data.domain.ThreadedCommentsCount
import com.hedgehog.commentssdk.data.repository.CommentsCountRequests
import com.hedgehog.commentssdk.view_models.core.rememberObjectState

/** The post's comment count, loaded once per post; null until it is known. */
@Composable
fun rememberCommentsCount(postId: String): Int? {
    LaunchedEffect(postId) {
        // A failure goes to the SDK error handler instead of escaping the effect. The returned
        // value then depends only on the store.
        try {
            CommentsCountRequests.await(postId, 0L)
        } catch (e: Exception) {
            CommentsSdk.errorHandler.handleException(e)
        }
    }
    return rememberObjectState<ThreadedCommentsCount>(postId)?.commentsCount
}
