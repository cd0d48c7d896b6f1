/*
 * Shows a centered empty-state block: a gray question-circle icon, then a header line and a body
 * line, stacked top-down with fixed gaps. A 132 dp spacer is emitted before the column as a
 * sibling rather than inside it, so the caller's layout decides how that gap lands.
 */
package com.hedgehog.commentssdk.ui.blocked_accounts

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.hedgehog.commentssdk.R
import com.hedgehog.commentssdk.ui.theme.Colors
import com.hedgehog.commentssdk.ui.theme.headline24
import com.hedgehog.commentssdk.ui.theme.paragraph16

@Composable
fun NoResultsFound(modifier: Modifier, headerText: String, bodyText: String) {
    // This spacer is placed in the caller's scope and does not receive the modifier parameter. Its
    // 132 dp becomes a top gap only when the parent stacks children vertically.
    Spacer(modifier = Modifier.height(132.dp))
    // The caller's modifier is applied first, and full width plus 16 dp side padding are chained
    // after it.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The accessibility description is a fixed English string, not a string resource.
        Icon(
            painter = painterResource(id = R.drawable.questioncircle),
            contentDescription = "No results",
            modifier = Modifier.size(72.dp),
            tint = Colors.iconGray
        )
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = headerText,
            color = Colors.text,
            style = MaterialTheme.typography.headline24,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(8.dp))
        // The body uses the subtext color and a paragraph style, so it reads below the header.
        Text(
            text = bodyText,
            color = Colors.subtext,
            style = MaterialTheme.typography.paragraph16,
            textAlign = TextAlign.Center
        )
    }
}
