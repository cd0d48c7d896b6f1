/*
 * Renders the label inside a view-more-comments button, switching between an idle prompt and a
 * loading state that shows a small spinner beside a loading message.
 */
package com.hedgehog.commentssdk.ui.comments_tree

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.hedgehog.commentssdk.R
import com.hedgehog.commentssdk.ui.theme.Colors
import com.hedgehog.commentssdk.ui.theme.paragraph14

/**
 * As a RowScope extension it can only be called from inside a Row's content.
 */
@Composable
fun RowScope.ViewMoreCommentsButtonContent(isLoading: Boolean) {
    if (isLoading) {
        // The loading variant wraps spinner and text in its own full-width Row, so the pair is
        // centred as one unit instead of being laid out by the caller's row.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            CircularProgressIndicator(
                modifier = Modifier.size(16.dp),
                color = Colors.interface50,
                strokeWidth = 2.dp
            )
            Spacer(Modifier.width(8.dp))
            Text(
                text = stringResource(R.string.loading_more_comments),
                style = MaterialTheme.typography.paragraph14.copy(color = Colors.text)
            )
        }
    } else {
        // The idle label sits directly in the caller's row, so its position follows that row's
        // arrangement.
        Text(
            text = stringResource(R.string.view_more_comments),
            style = MaterialTheme.typography.paragraph14.copy(color = Colors.text)
        )
    }
}
