/*
 * Suspending callable that forwards to the view model's gapFillAfterReconnect.
 */
package com.hedgehog.commentssdk.view_models.comments.livechat

private class GapFillAfterReconnect(private val vm: LiveChatTopicsViewModel) {
        suspend operator fun invoke() = vm.gapFillAfterReconnect()
}
