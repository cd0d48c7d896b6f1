/*
 * Placeholder and status views for the comments list: shimmering skeletons while data loads, a
 * tappable error message, a pill announcing new comments, and a relative timestamp. They take
 * colors from Colors and text styles from the theme. Each reports taps to a callback instead of
 * acting itself.
 */
package com.hedgehog.commentssdk.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.hedgehog.commentssdk.R
import com.hedgehog.commentssdk.ui.modifiers.shimmer
import com.hedgehog.commentssdk.ui.theme.Colors
import com.hedgehog.commentssdk.ui.theme.headline14
import com.hedgehog.commentssdk.ui.theme.paragraph14
import com.hedgehog.commentssdk.utils.formatDate
import java.time.Instant

/** The outline of a comment while it loads: an avatar dot and two text bars. */
@Composable
fun CommentShimmer(modifier: Modifier = Modifier) {
    // 8dp separates the header row from the two text bars. The last bar is 60% wide, so the block
    // reads as a short paragraph.
    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Each shape is clipped before its background and shimmer, so the shimmer stays inside
            // the circle or rounded bar.
            Box(Modifier.size(32.dp).clip(CircleShape).background(Colors.interface25).shimmer())
            Spacer(Modifier.size(8.dp))
            Box(Modifier.size(120.dp, 12.dp).clip(RoundedCornerShape(4.dp)).background(Colors.interface25).shimmer())
        }
        Box(Modifier.fillMaxWidth().height(12.dp).clip(RoundedCornerShape(4.dp)).background(Colors.interface25).shimmer())
        Box(Modifier.fillMaxWidth(0.6f).height(12.dp).clip(RoundedCornerShape(4.dp)).background(Colors.interface25).shimmer())
    }
}

/** The comments list while its first page loads. */
@Composable
fun CommentListLoader(modifier: Modifier = Modifier) {
    // Three skeletons, 24dp apart, stand in for the first page. The number is fixed at three.
    Column(modifier = modifier.fillMaxWidth().padding(top = 16.dp), verticalArrangement = Arrangement.spacedBy(24.dp)) {
        repeat(3) { CommentShimmer() }
    }
}

/** A failed load: the message and a retry on tap. */
@Composable
fun ErrorStateView(modifier: Modifier = Modifier, onRetry: () -> Unit) {
    // The whole column is clickable, so a tap anywhere retries. The padding comes after clickable,
    // so the 24dp above and below lies inside the tap area.
    Column(
        modifier = modifier.fillMaxWidth().clickable(onClick = onRetry).padding(vertical = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(painterResource(R.drawable.questioncircle), contentDescription = null, tint = Colors.subtext)
        Spacer(Modifier.height(8.dp))
        Text(stringResource(R.string.something_went_wrong), color = Colors.text, style = MaterialTheme.typography.headline14)
    }
}

/** "N new comments": tapping shows them. */
@Composable
fun NewCommentsPill(count: Int, onTapped: () -> Unit) {
    Row(
        modifier = Modifier
            .clip(CircleShape)
            .background(Colors.buttonPrimary)
            .clickable(onClick = onTapped)
            .padding(horizontal = 16.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // count both chooses the plural form and fills in the number, so 1 and 5 pick different
        // wordings while each still prints its count.
        Text(
            text = pluralStringResource(R.plurals.new_comments_count, count, count),
            color = Colors.buttonPrimaryText,
            style = MaterialTheme.typography.headline14,
        )
    }
}

/** When a comment was written, as a short age. */
@Composable
fun TimeStamp(instant: Instant, modifier: Modifier = Modifier) {
    // formatDate makes the text at composition. Nothing here refreshes it on a timer, so it
    // changes only when this recomposes.
    Text(text = formatDate(instant), modifier = modifier, color = Colors.subtext, style = MaterialTheme.typography.paragraph14)
}
