/*
 * Stacks a tinted bubble icon, a headline and a description in one centered column, with both
 * texts loaded from string resources. The caller's modifier is kept and fillMaxWidth is chained
 * after it, so the column always spans the width it is given. The vertical centering only shows
 * when the caller gives the column more height than its content needs.
 */
package com.hedgehog.commentssdk.ui.empty_state

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.hedgehog.commentssdk.R
import com.hedgehog.commentssdk.ui.theme.Colors
import com.hedgehog.commentssdk.ui.theme.headline24
import com.hedgehog.commentssdk.ui.theme.paragraph16

@Composable
fun CommentsEmptyStateView(
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // contentDescription is null, so accessibility services skip the icon and announce only
        // the two texts.
        Icon(
            painter = painterResource(R.drawable.comment_bubble_2),
            contentDescription = null,
            modifier = Modifier,
            tint = Colors.text
        )

        // The 16 dp gap above the title is twice the 8 dp gap below it, so the title sits visually
        // closer to the description than to the icon.
        Spacer(modifier = Modifier.height(16.dp))

        // No textAlign is set here, so if the title wraps, its lines stay start-aligned inside the
        // Text; the column centers only the Text box itself.
        Text(
            text = stringResource(R.string.conversation_no_comments_title),
            color = Colors.text,
            style = MaterialTheme.typography.headline24

        )

        Spacer(modifier = Modifier.height(8.dp))

        // TextAlign.Center centers each wrapped line of the description, and the subtext colour
        // sets it below the title.
        Text(
            text = stringResource(R.string.conversation_no_comments_description),
            color = Colors.subtext,
            style = MaterialTheme.typography.paragraph16,
            textAlign = TextAlign.Center
        )
    }
}
