/*
 * Renders the header above a reply thread: a pluralized count of replies for the comment
 * identified by commentId, an optional back row, and a closing divider. The count comes from a
 * ThreadedCommentsCount object read through rememberObjectState keyed by commentId. Whether
 * navigateToRoot is supplied chooses between two spacing layouts, and only the non-null case shows
 * the back row.
 */
package com.hedgehog.commentssdk.ui.header

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.hedgehog.commentssdk.R
import com.hedgehog.commentssdk.data.domain.ThreadedCommentsCount
import com.hedgehog.commentssdk.ui.theme.Colors
import com.hedgehog.commentssdk.ui.theme.headline14
import com.hedgehog.commentssdk.data.object_manager.ObjectManagerChangesNotifier
import com.hedgehog.commentssdk.ui.components.MainHorizontalDivider
import com.hedgehog.commentssdk.view_models.core.rememberObjectState
import com.hedgehog.commentssdk.utils.humanReadableShort








/**
 * Horizontal inset shared by the count text and the back row so their left edges line up.
 */
val HORIZONTAL_PADDING = 16.dp

@Composable
fun RepliesHeader(
    commentId: String,
    navigateToRoot: (() -> Unit)?
) {

    // This value can be null; every read below falls back to 0, so a missing object renders the
    // plural form for a count of 0.
    val rootParent = rememberObjectState<ThreadedCommentsCount>(commentId)

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // With no callback there is nothing to navigate back to, so the count gets 16dp of top
        // space instead of a back row beneath it.
        when (navigateToRoot) {
            null -> {
                Spacer(Modifier.height(height = 16.dp))

                // The exact count picks the plural category, while the displayed figure is the
                // shortened text from humanReadableShort, so the wording follows the real number
                // even when the shown digits are abbreviated.
                Text(
                    text = pluralStringResource(
                        id = R.plurals.replies_count,
                        count = rootParent?.commentsCount ?: 0,
                        formatArgs = arrayOf(humanReadableShort(rootParent?.commentsCount ?: 0, false))
                    ),
                    modifier = Modifier.padding(horizontal = HORIZONTAL_PADDING),
                    color = Colors.subtext,
                    style = MaterialTheme.typography.headline14
                )

                Spacer(Modifier.height(height = 10.dp))
            }

            else -> {
                Text(
                    text = pluralStringResource(
                        id = R.plurals.replies_count,
                        count = rootParent?.commentsCount ?: 0,
                        formatArgs = arrayOf(humanReadableShort(rootParent?.commentsCount ?: 0, false))
                    ),
                    modifier = Modifier.padding(horizontal = HORIZONTAL_PADDING),
                    color = Colors.subtext,
                    style = MaterialTheme.typography.headline14
                )

                Spacer(Modifier.height(height = 10.dp))

                Row(
                    modifier = Modifier
                        .padding(horizontal = HORIZONTAL_PADDING)
                        .clickable(onClick = navigateToRoot),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        imageVector = Icons.Default.KeyboardArrowLeft,
                        contentDescription = null,
                        tint = Colors.brandPrimary
                    )

                    Text(
                        text = stringResource(R.string.back),
                        color = Colors.brandPrimary,
                        style = MaterialTheme.typography.headline14
                    )
                }

                Spacer(Modifier.height(height = 8.dp))
            }
        }

        // Drawn in both branches, so the header always ends with a divider.
        MainHorizontalDivider()
    }
}
