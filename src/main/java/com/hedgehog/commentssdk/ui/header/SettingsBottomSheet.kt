/*
 * Shows the comments settings as a modal bottom sheet with a blocked-accounts entry and an
 * optional avatar entry. Each entry calls onDismiss first and then its action, so the sheet is
 * asked to close before the follow-up runs.
 */
package com.hedgehog.commentssdk.ui.header

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.hedgehog.commentssdk.R
import com.hedgehog.commentssdk.data.repository.AuthRepository
import com.hedgehog.commentssdk.ui.UserAvatar
import com.hedgehog.commentssdk.ui.comments_tree.ListItem
import com.hedgehog.commentssdk.ui.comments_tree.ListItemIcon
import com.hedgehog.commentssdk.ui.theme.Colors

/**
 * The comments settings: managing blocked accounts, and changing the avatar (beside the user's
 * avatar) when [showAvatarPicker]. Each item closes the sheet before it runs.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsBottomSheet(
    onDismiss: () -> Unit,
    onManageBlockedAccounts: () -> Unit,
    onChangeAvatar: () -> Unit,
    showAvatarPicker: Boolean,
) {
    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = Colors.primaryBackground) {
        // The navigation bar padding comes before the 24dp padding, so the items clear the system
        // bar and still keep their own margin.
        Column(Modifier.fillMaxWidth().navigationBarsPadding().padding(24.dp)) {
            ListItem(stringResource(R.string.manage_blocked_accounts), R.drawable.removeuser) {
                onDismiss()
                onManageBlockedAccounts()
            }
            // The 16dp spacer sits inside the condition, so without the avatar entry the single
            // item has no gap below it.
            if (showAvatarPicker) {
                Spacer(Modifier.height(16.dp))
                // The signed-in user's avatar, the placeholder icon without a user.
                val currentUserId = AuthRepository.currentUserId()
                ListItem(
                    stringResource(R.string.change_avatar),
                    icon = {
                        if (currentUserId != null) {
                            UserAvatar(currentUserId)
                        } else {
                            ListItemIcon(R.drawable.peoplecircle)
                        }
                    },
                ) {
                    onDismiss()
                    onChangeAvatar()
                }
            }
        }
    }
}
