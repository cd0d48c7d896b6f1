/*
 * Builds the topics ViewModel for a conversation through the lifecycle provider. It picks one of
 * three implementations from the view mode and hands each the same parent id.
 */
package com.hedgehog.commentssdk.view_models.comments.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.hedgehog.commentssdk.ui.ConversationViewMode
import com.hedgehog.commentssdk.view_models.comments.livechat.LiveChatTopicsViewModel
import com.hedgehog.commentssdk.view_models.comments.tree.TreeTopicsViewModel
import com.hedgehog.commentssdk.view_models.comments.vod.VodTopicsViewModel

class TopicsViewModelFactory(private val mode: ConversationViewMode, private val parentId: String): ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Each branch builds a fresh instance. The provider calls create only when its store holds
        // no ViewModel for the requested key.
        return when(mode) {
            ConversationViewMode.VOD -> VodTopicsViewModel(parentId) as T
            ConversationViewMode.LIVE -> LiveChatTopicsViewModel(parentId) as T
            ConversationViewMode.TREE -> TreeTopicsViewModel(parentId) as T
        }
    }
}
