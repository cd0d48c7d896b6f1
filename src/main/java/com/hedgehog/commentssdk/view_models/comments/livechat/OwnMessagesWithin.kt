/*
 * Suspending callable that passes ids and since straight to the view model's ownMessagesWithin.
 */
package com.hedgehog.commentssdk.view_models.comments.livechat

private class OwnMessagesWithin(private val vm: LiveChatTopicsViewModel) {
        suspend operator fun invoke(ids: Collection<String>, since: Long) = vm.ownMessagesWithin(ids, since)
}
