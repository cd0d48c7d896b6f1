/*
 * Shows a header for a reply thread, made of three stacked parts. First comes a localized count of
 * replies, read from object state keyed by the comment id. Next is a back row that pops the
 * navigation back stack when tapped. A divider closes the header.
 */
package com.hedgehog.commentssdk.ui.header

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.hedgehog.commentssdk.R
import com.hedgehog.commentssdk.data.domain.ThreadedCommentsCount
import com.hedgehog.commentssdk.ui.theme.Colors
import com.hedgehog.commentssdk.ui.theme.headline14
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import com.hedgehog.commentssdk.data.object_manager.ObjectManagerChangesNotifier
import com.hedgehog.commentssdk.ui.components.MainHorizontalDivider
import com.hedgehog.commentssdk.utils.humanReadableShort
import com.hedgehog.commentssdk.view_models.core.rememberObjectState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowLeft










/**
 * The caller's modifier is applied only to the back row, not to the outer column, so its size and
 * click area cover just that row.
 */
@Composable
fun PreviousCommentsHeader(
    modifier: Modifier,
    navController: NavController,
    commentId: String,
) {
    // Keyed on commentId, so a different comment gets a fresh state rather than the previous
    // thread's count. An absent entry leaves repliesCount null.
    val repliesCount = rememberObjectState<ThreadedCommentsCount>(commentId)
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A missing state falls back to 0. The raw integer selects the plural form, while its
        // short human-readable form is the number actually shown, so both always come from the
        // same value.
        val countInt: Int = repliesCount?.commentsCount ?: 0
        Text(
            text = pluralStringResource(
                R.plurals.replies_count,
                countInt,
                humanReadableShort(
                    number = countInt,
                    extended = false,
                ),
            ),
            modifier = Modifier.padding(horizontal = 16.dp),
            color = Colors.subtext,
            style = MaterialTheme.typography.headline14,
        )
        Spacer(modifier = Modifier.height(10.dp))
        // The click handler wraps the caller's modifier. popBackStack returns to the previous
        // destination and returns false if nothing could be popped.
        Row(
            modifier = modifier.clickable { navController.popBackStack() },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null contentDescription makes accessibility services skip the arrow. The following
            // "back" text carries the label.
            Icon(
                imageVector = Icons.Filled.KeyboardArrowLeft, tint = Colors.brandPrimary,
                contentDescription = null,
            )
            Text(
                text = stringResource(R.string.back),
                color = Colors.brandPrimary,
                style = MaterialTheme.typography.headline14,
            )
        }
        // This gap sits between the back row and the divider that ends the header.
        Spacer(modifier = Modifier.height(8.dp))

        MainHorizontalDivider()
    }
}
