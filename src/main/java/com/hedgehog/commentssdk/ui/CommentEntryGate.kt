/*
 * Builds a remembered check for the composer to call before comment entry opens.
 */
package com.hedgehog.commentssdk.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.hedgehog.commentssdk.CommentsSdk
import com.hedgehog.commentssdk.data.domain.BehaviorConfig
import com.hedgehog.commentssdk.data.domain.CommentsBehavior

/**
 * Whether the user may start writing: where the style asks for a signed-in user before comment
 * entry (BehaviorConfig), a signed-out user is asked to sign in and the gate answers false.
 */
@Composable
fun rememberCommentEntryGate(postId: String, isAuthenticated: Boolean): () -> Boolean {
    // Falls back to BehaviorConfig.default_ when the current style has no entry.
    val behavior = BehaviorConfig.byStyle[CommentsSdk.style] as CommentsBehavior? ?: BehaviorConfig.default_
    // Rebuilt when the post, sign-in state or behavior changes, so the lambda never holds a stale
    // isAuthenticated.
    return remember(postId, isAuthenticated, behavior) {
        {
            if (behavior.requireAuthOnCommentEntry && !isAuthenticated) {
                // Each refused attempt asks the host to sign in again.
                CommentsSdk.requestSignIn(postId)
                false
            } else {
                true
            }
        }
    }
}
