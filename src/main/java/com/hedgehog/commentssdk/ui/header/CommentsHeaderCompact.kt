package com.hedgehog.commentssdk.ui.header

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.compose.foundation.layout.PaddingValues

import com.hedgehog.commentssdk.CommentsSdk
import com.hedgehog.commentssdk.R
import com.hedgehog.commentssdk.data.domain.ThreadedCommentsCount
import com.hedgehog.commentssdk.data.repository.ExternalContentRepository
import com.hedgehog.commentssdk.ui.theme.Colors
import com.hedgehog.commentssdk.ui.theme.headline18
import com.hedgehog.commentssdk.view_models.AuthViewModel
import com.hedgehog.commentssdk.ui.components.MainHorizontalDivider
import com.hedgehog.commentssdk.ui.modifiers.shimmer
import com.hedgehog.commentssdk.utils.humanReadableShort
import com.hedgehog.commentssdk.view_models.core.rememberObjectState





/**
 * Header with the comment count on the left and, for signed-in users only, a notification bell and
 * a menu button on the right, followed by a divider.
 */
@Composable
fun CommentsHeaderCompact(
    postId: String, // Kept for data fetching
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(horizontal = 16.dp),
    showMenu: Boolean = true,
    showNotifications: Boolean = true,
    onMenuClick: () -> Unit = {},
    onNotificationsClick: () -> Unit = {},
    viewModel: AuthViewModel = viewModel(key = "AuthViewModel")
) {
    // Seeded with the current value so the first frame already has an id instead of waiting for
    // the flow's first emission.
    val externalId by ExternalContentRepository.watch(postId)
        .collectAsStateWithLifecycle(ExternalContentRepository.get(postId))
    // Gates the whole action row; the click handlers below read the value captured at the last
    // recomposition.
    val isAuthenticated by viewModel.isAuthenticated.collectAsStateWithLifecycle()
    // The bell's unread count belongs to whoever is signed in now.
    LaunchedEffect(isAuthenticated) { CommentsSdk.refreshNotifications() }

    val bellnotificationsingle = R.drawable.bellnotificationsingle

    // Notification state management
    val hasUnreadNotifications by CommentsSdk.hasUnreadNotifications.collectAsStateWithLifecycle()
    val unreadCount by CommentsSdk.unreadNotificationCount.collectAsStateWithLifecycle()

    // Click debouncing state
    var lastClickTime by remember { mutableStateOf(0L) }
    // Clicks less than 500 ms after the last accepted click are dropped. With an accepted click at
    // 1000 ms, a click at 1300 is ignored and one at 1500 is accepted. lastClickTime starts at 0,
    // so the first click always passes.
    val clickDebounceInterval = 500L // 500ms debounce

    // Re-keyed by externalId, so a changed id yields a different state. Null here is treated below
    // as still loading.
    val commentsCountData = rememberObjectState<ThreadedCommentsCount>(externalId)

    Column(
        modifier = modifier.fillMaxWidth()
    ) {
        // Top row with comments count and action icons
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(contentPadding),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Comments count on the left
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A missing count is shown as 0 both when choosing the plural form and in the
                // formatted number.
                val count = commentsCountData?.commentsCount
                // The shimmer depends on the whole object being null, not on a null count, so a
                // loaded object without a count shows 0 without a shimmer.
                Text(
                    text = pluralStringResource(
                        R.plurals.comments_count,
                        count ?: 0,
                        humanReadableShort(count ?: 0, false)
                    ),
                    // Shimmer while the count is still loading
                    modifier = if (commentsCountData == null)
                                Modifier.align(Alignment.CenterVertically).shimmer()
                            else Modifier.align(Alignment.CenterVertically),
                    style = MaterialTheme.typography.headline18,
                    color = Colors.commentCountText ?: Colors.subtext
                )
            }

            // Action icons on the right
            if (isAuthenticated && (showMenu || showNotifications)) {
                // Rendered only when authenticated and at least one action is enabled, so an empty
                // row takes no space.
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Notification Bell with Badge
                    if (showNotifications) {
                        // The badge needs both the flag and a positive count; if either is
                        // missing, the plain bell is shown instead.
                        if (hasUnreadNotifications && unreadCount > 0) {
                            // Create custom clickable bell with badge
                            Box(
                                modifier = Modifier
                                    .clip(CircleShape)
                                    .background(
                                        color = Color(0xFFC10016),
                                        shape = RoundedCornerShape(50)
                                    )
                                    .clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = ripple(bounded = true),
                                        onClick = {
                                            val currentTime = System.currentTimeMillis()
                                            if (currentTime - lastClickTime >= clickDebounceInterval) {
                                                // Only accepted clicks move the timestamp, so
                                                // ignored taps never extend the window. The badge
                                                // and the plain bell share this state, so the window
                                                // carries over when one replaces the other.
                                                lastClickTime = currentTime

                                                // Checked again at click time against the captured
                                                // value, falling back to the login flow.
                                                if (isAuthenticated) {
                                                    onNotificationsClick()
                                                } else {
                                                    // User not authenticated - start login flow immediately (same as menu)
                                                    viewModel.signIn()
                                                }
                                            }
                                        }
                                    )
                                    .padding(horizontal = 8.dp, vertical = 5.dp),
                                contentAlignment = Alignment.TopStart
                            ) {
                                // The bell icon and the unread count
                                Row(
                                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Icon(
                                        painter = painterResource(id = bellnotificationsingle),
                                        contentDescription = "Notifications",
                                        modifier = Modifier.size(16.dp),
                                        tint = Color.White // White bell icon on the badge background
                                    )
                                    // Caps the label so the badge stays narrow. A count of 150
                                    // shows "99+", while 99 shows "99".
                                    Text(
                                        text = if (unreadCount > 99) "99+" else unreadCount.toString(),
                                        color = Color.White,
                                        fontSize = 12.sp,
                                        fontWeight = FontWeight.Bold
                                    )
                                }
                            }
                        } else {
                            // Default bell notification button
                            IconButton(
                                onClick = {
                                    val currentTime = System.currentTimeMillis()
                                    if (currentTime - lastClickTime >= clickDebounceInterval) {
                                        // Same shared timestamp as the badge bell, so switching
                                        // between the two bells does not reset the debounce.
                                        lastClickTime = currentTime

                                        if (isAuthenticated) {
                                            onNotificationsClick()
                                        } else {
                                            // User not authenticated - start login flow immediately (same as menu)
                                            viewModel.signIn()
                                        }
                                    }
                                },
                                modifier = Modifier.size(32.dp)
                            ) {
                                Icon(painterResource(R.drawable.bellsimple), contentDescription = "Notifications", tint = Colors.iconGray)
                            }
                        }
                    }

                    // Menu button
                    if (showMenu) {
                        // Unlike the bell, the menu has no debounce, so every tap reaches
                        // onMenuClick or the login flow.
                        IconButton(
                            onClick = {
                                if (isAuthenticated) {
                                    // User is already authenticated, proceed with original action
                                    onMenuClick()
                                } else {
                                    // User not authenticated - start login flow immediately
                                    viewModel.signIn()
                                }
                            },
                            modifier = Modifier.size(32.dp)
                        ) {
                            Icon(painterResource(R.drawable.gear), contentDescription = "Settings", tint = Colors.iconGray)
                        }
                    }
                }
            }
        }

        // Spacing followed by a horizontal divider
        Spacer(modifier = Modifier.height(10.dp))
        MainHorizontalDivider()
    }
}
