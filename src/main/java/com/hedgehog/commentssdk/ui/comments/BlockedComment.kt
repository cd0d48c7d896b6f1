/*
 * Shows a fixed blocked-user notice in place of a comment's text, stacked top-to-start in a
 * column. The caller's content is composed beneath the notice only when showContent is true, with
 * an 8 dp gap. The notice text comes from a string resource, and its color is a literal rather
 * than a theme color, so it does not follow the theme's Colors.
 */
package com.hedgehog.commentssdk.ui.comments

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.hedgehog.commentssdk.R
import com.hedgehog.commentssdk.ui.theme.headline14

@Composable
internal fun BlockedComment(
    modifier: Modifier = Modifier,
    isHighlighted: Boolean,
    isExpanded: Boolean,
    onClick: () -> Unit,
    showContent: Boolean,
    content: @Composable () -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.blocked_user_text),
            modifier = Modifier.padding(top = 4.dp),
            color = Color(0xFF666666),
            style = MaterialTheme.typography.headline14
        )
        // When showContent is false, neither the spacer nor the content is composed, so the column
        // holds only the notice.
        if (showContent) {
            Spacer(Modifier.height(8.dp))
            content()
        }
    }
}
