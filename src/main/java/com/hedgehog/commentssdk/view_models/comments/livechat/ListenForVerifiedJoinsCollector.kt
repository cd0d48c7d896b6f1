/*
 * On each true emission, asks the view model to send a verified join; false is ignored.
 */
package com.hedgehog.commentssdk.view_models.comments.livechat

import kotlinx.coroutines.flow.FlowCollector

internal class ListenForVerifiedJoinsCollector(private val vm: LiveChatTopicsViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (!value) return
        // Failures are swallowed so collection keeps going.
        runCatching { vm.sendVerifiedJoinIfNeeded() }
    }
}
