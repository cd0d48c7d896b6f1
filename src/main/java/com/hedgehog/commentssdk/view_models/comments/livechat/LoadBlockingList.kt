/*
 * Suspending callable that forwards to the view model's loadBlockingList.
 */
package com.hedgehog.commentssdk.view_models.comments.livechat

private class LoadBlockingList(private val vm: LiveChatTopicsViewModel) {
        suspend operator fun invoke() = vm.loadBlockingList()
}
