/*
 * Runs one of three block operations for a single user, picked by the integer state fixed at
 * construction. With 0 it adds the user to the block list. With 1 it looks the user up and shows a
 * presence banner only if they are promoted. Any other value removes the block and drops the
 * cached block object.
 */
package com.hedgehog.commentssdk.view_models.comments.livechat

import com.hedgehog.commentssdk.data.domain.BlockContent
import com.hedgehog.commentssdk.data.domain.User
import com.hedgehog.commentssdk.data.object_manager.ObjectManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class BlockUserAction(
    private val vm: LiveChatTopicsViewModel,
    initialState: Int,
    private val userId: String
) {
        private val state = initialState
        suspend operator fun invoke() {
            when (state) {
                0 -> runCatching {
                    vm.blockRepo.addBlocked(userId)
                }.onFailure { vm.onError(it) }
                1 -> {
                    // The lookup runs on Dispatchers.Default, and a null result ends the action
                    // quietly.
                    val res = withContext(Dispatchers.Default) { vm.getUserById(userId) } ?: return
                    // A promoted User among res.objects is preferred, with res.value as the
                    // fallback.
                    val promotedUser = res.objects?.filterIsInstance<User>()?.firstOrNull { it.promoted } ?: (res.value as? User)?.takeIf { it.promoted } ?: return
                    vm.showPresenceBanner(promotedUser, false)
                }
                else -> runCatching {
                    vm.blockRepo.removeBlocked(userId)
                    val simpleName = BlockContent::class.simpleName
                    if (simpleName != null) {
                        // The cache key combines the user id with the BlockContent class name.
                        val fullId = ObjectManager.objectIdBuilder.buildFullIdFromIdAndType(userId, simpleName)
                        ObjectManager.objects.remove(fullId)
                        // The entry is cleared from both the object map and the queue.
                        ObjectManager.removeFromQueue(fullId)
                    }
                }.onFailure { vm.onError(it) }
            }
        }
}
