/*
 * Draws one row of a blocked-accounts list, with an avatar and a display name on the left and an
 * unblock button on the right. The name comes from the cached auth data of the signed-in user in
 * ObjectManager when that data belongs to the same user, and from the User object otherwise. The
 * userId parameter, not user.id, feeds the avatar and the button callback.
 */
package com.hedgehog.commentssdk.ui.blocked_accounts

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.hedgehog.commentssdk.R
import com.hedgehog.commentssdk.data.domain.User
import com.hedgehog.commentssdk.data.domain.UserAuthData
import com.hedgehog.commentssdk.data.object_manager.ObjectManager
import com.hedgehog.commentssdk.ui.components.PrimaryButton
import androidx.compose.foundation.layout.height
import com.hedgehog.commentssdk.ui.UserAvatar
import com.hedgehog.commentssdk.ui.theme.Colors
import com.hedgehog.commentssdk.ui.theme.headline14

@Composable
fun BlockedUserItem(
    user: User,
    userId: String,
    onUnblockClick: (String) -> Unit,
    modifier: Modifier = Modifier
)
{
    // SpaceBetween pushes the name group and the button to opposite edges, and CenterVertically
    // lines up the avatar, text and button.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    )
    {
        // weight(1f) gives the name group all width the button does not take, so a long name is
        // squeezed instead of pushing the button off the row.
        Row(
            modifier = Modifier
                .weight ( 1f ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        )
        {
            UserAvatar (
                userId = userId
            )

            Spacer(Modifier.width(12.dp))

            // Cached auth data of the signed-in user, if any
            val userAuthManager: UserAuthData? = UserAuthData::class.simpleName?.let { className ->
                val fullId = ObjectManager.objectIdBuilder.buildFullIdFromIdAndType("user_auth_data", className)
                (ObjectManager.objects[fullId] as? UserAuthData)?.also {
                    // When the cache holds this entry, it is also passed to manageObjectOnQueue
                    // under the same full id. When it does not, the call is skipped and
                    // userAuthManager stays null.
                    ObjectManager.manageObjectOnQueue(fullId)
                }
            }

            // Prefer the auth data's display name when it belongs to this user, otherwise user.name
            val displayName = if (userAuthManager != null && userAuthManager.userId == user.id) {
                // This branch is taken only when the cached auth data's userId equals user.id. For
                // example, auth data for "u1" with user.id "u1" shows the auth display name.
                userAuthManager.displayName
            } else {
                // This branch is taken on a cache miss or an id mismatch.
                user.name
            }

            // If the chosen name is null, the literal "Blocked User" is shown instead.
            Text(
                text = displayName ?: "Blocked User",
                style = MaterialTheme.typography.headline14,
                color = Colors.text
            )
        }

        // The label comes from R.string.blocked. A tap passes the userId parameter to
        // onUnblockClick, and isLoading is fixed at false, so the button never shows a pending
        // state.
        PrimaryButton(
            stringResource(R.string.blocked),
            { onUnblockClick(userId) },
            modifier = Modifier.height(36.dp),
            isLoading = false,
            textColor = Color.White,
            containerColor = Colors.accentRed,
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
            shape = CircleShape,
            textStyle = MaterialTheme.typography.headline14,
        )
    }
}
