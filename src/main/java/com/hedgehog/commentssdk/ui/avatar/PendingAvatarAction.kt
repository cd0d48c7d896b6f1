/*
 * Represents a pending avatar edit: change to a given avatar id, or reset to default.
 */
package com.hedgehog.commentssdk.ui.avatar

sealed interface PendingAvatarAction {
    data class ChangeAvatar(val avatarId: String) : PendingAvatarAction
    data object ResetToDefault : PendingAvatarAction
}
