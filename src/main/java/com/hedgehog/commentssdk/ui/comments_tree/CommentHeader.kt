/*
 * Draws a comment's header row from the Comment passed in, with the author info at the start and
 * an options button at the end. Sign-in state comes from a keyed AuthViewModel. Timing comes from
 * a remembered availability instant and a flag state. A LaunchedEffect built by
 * commentHeaderExpiryLambda receives that instant, the flag and 0. The pinned-origin mark comes
 * from a composition local that is read inside the row.
 */
package com.hedgehog.commentssdk.ui.comments_tree

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.hedgehog.commentssdk.AnalyticsEvent.ViewMoreCTAClicked
import com.hedgehog.commentssdk.CommentsSdk
import com.hedgehog.commentssdk.R
import com.hedgehog.commentssdk.data.domain.Comment
import com.hedgehog.commentssdk.recsys.RecsysEventKind
import com.hedgehog.commentssdk.recsys.RecsysTargetKind
import com.hedgehog.commentssdk.ui.LocalPinnedNotificationOriginId
import com.hedgehog.commentssdk.ui.UserInfo
import com.hedgehog.commentssdk.ui.theme.Colors
import com.hedgehog.commentssdk.view_models.AuthViewModel
import java.time.Instant

/**
 * The comment's author line, with its options button at the end. The button appears only for a
 * signed-in user, and only 5 seconds after the comment was created; a tap on it is reported to the
 * host's analytics and to recsys before [onOptionsTap] runs.
 */
@Composable
fun CommentHeader(
    comment: Comment,
    showOptions: Boolean = true,
    showScore: Boolean = false,
    onOptionsTap: () -> Unit,
    authViewModel: AuthViewModel = viewModel(key = "AuthViewModel"),
) {
    // Uses the same "AuthViewModel" key as the conversation screen, so both read the same sign-in
    // state within one store owner.
    val isAuthenticated by authViewModel.isAuthenticated.collectAsStateWithLifecycle()
    // A null created time becomes EPOCH, whose availability time is long past, so the options
    // delay never applies to it.
    val createdAt: Instant = comment.created ?: Instant.EPOCH
    // Example: created at 12:00:00 gives 12:00:05. Recomputed only when createdAt changes.
    val optionsAvailableAt = remember(createdAt) { createdAt.plusSeconds(5L) }
    // The flag is seeded from the clock when remembered, so a comment older than 5 seconds shows
    // options at once without waiting for the effect.
    val optionsDelayPassed = remember(createdAt) { mutableStateOf(Instant.now().isAfter(optionsAvailableAt)) }
    // Keyed on createdAt, so a different comment time restarts the wait.
    LaunchedEffect(createdAt, block = commentHeaderExpiryLambda(optionsAvailableAt, optionsDelayPassed, 0))

    // SpaceBetween pushes the options button to the far end, and it stays there when the user info
    // is short.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Only the comment whose id equals the local pinned-origin id is marked; a null local id
        // marks none.
        val pinnedOriginId = LocalPinnedNotificationOriginId.current
        val isPinnedOrigin = pinnedOriginId != null && pinnedOriginId == comment.id
        // Score and pinned badge are shown only when showScore is true.
        UserInfo(comment.creator, comment.created, if (showScore) comment.score else null, showScore && comment.pinned, isPinnedOrigin)
        // The options button needs all three: showOptions, an authenticated user, and the 5-second
        // delay having passed.
        if (showOptions && isAuthenticated && optionsDelayPassed.value) {
            // The tap is reported (analytics, then recsys) before the options open.
            IconButton(
                onClick = {
                    CommentsSdk.onAnalyticsEventCallback?.invoke(ViewMoreCTAClicked)
                    CommentsSdk.recordRecsysEvent(RecsysEventKind.CLICK_EXPAND, RecsysTargetKind.COMMENT, comment.id, comment.parentPost)
                    onOptionsTap()
                },
                modifier = Modifier.size(24.dp),
            ) {
                // The content description comes from a string resource, so screen readers announce
                // the button.
                Icon(painterResource(R.drawable.ellipsesvertical), contentDescription = stringResource(R.string.comment_options), tint = Colors.iconGray)
            }
        }
    }
}
