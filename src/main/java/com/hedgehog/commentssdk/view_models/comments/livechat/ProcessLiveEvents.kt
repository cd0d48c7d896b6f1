/*
 * Suspending callable that forwards to the view model's processLiveEvents.
 */
package com.hedgehog.commentssdk.view_models.comments.livechat

private class ProcessLiveEvents(private val vm: LiveChatTopicsViewModel) {
        suspend operator fun invoke() = vm.processLiveEvents()
}
