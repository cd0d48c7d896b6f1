package com.hedgehog.commentssdk.view_models.comments.livechat

import androidx.lifecycle.viewModelScope
import com.hedgehog.commentssdk.data.domain.BlockContent
import com.hedgehog.commentssdk.data.domain.ManageableObject
import com.hedgehog.commentssdk.data.object_manager.ObjectsStorageListener
import com.hedgehog.commentssdk.data.repository.AuthRepository
import kotlinx.coroutines.launch

/**
 * Refetches the DM channels of users named in newly added block objects. Storage clears and
 * removals trigger nothing.
 */
internal class BlockListener(private val vm: LiveChatTopicsViewModel) : ObjectsStorageListener {
    override fun storageCleared() { }

    override fun objectsAdded(objects: ArrayList<Pair<String, ManageableObject>>) {
        // Collect the other party of every added block; when neither side is known,
        // fall back to the block's own id unless it is a "blockedby_" entry.
        val users = objects
            .mapNotNull { pair ->
                (pair.second as? BlockContent)?.let { b ->
                    val peer = if (b.source == AuthRepository.currentUserId()) b.target else b.source
                    peer ?: b.id.takeIf { id -> id.isNotEmpty() && !id.startsWith("blockedby_") }
                }
            }
            .toSet()
        // No launch when nothing qualifies. toSet already merged duplicates, so each user is
        // refetched once.
        if (users.isEmpty()) return
        vm.viewModelScope.launch { vm.refetchAffectedDmChannels(users) }
    }

    override fun objectRemoved(id: String) { }
}
