/*
 * Calls onDismiss when a false value arrives and the visibility captured at construction was true;
 * every other emission is ignored.
 */
package com.hedgehog.commentssdk

import kotlinx.coroutines.flow.FlowCollector

class CommentsSdkFullScreenModalDismissCollector(
    private val onDismiss: () -> Unit,
    private val isVisible: Boolean
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        if (!value && isVisible) {
            onDismiss()
        }
    }
}
