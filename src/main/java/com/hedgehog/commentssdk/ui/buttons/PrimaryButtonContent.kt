/*
 * Renders a button label as a centered row: the text, followed by a small progress spinner while
 * isLoading is true. A null textColor or textStyle falls back to Colors.buttonPrimaryText or the
 * headline12 typography, so callers only pass overrides. The content is an operator extension on
 * RowScope, so it can only be invoked where a RowScope receiver is available.
 */
package com.hedgehog.commentssdk.ui.buttons

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.hedgehog.commentssdk.ui.theme.Colors
import com.hedgehog.commentssdk.ui.theme.headline12

class PrimaryButtonContent(
    val textColor: Color?,
    val textStyle: TextStyle?,
    val text: String,
    val isLoading: Boolean
) {
    @Composable
    operator fun RowScope.invoke() {
        Row(
            modifier = Modifier.wrapContentWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = text,
                modifier = Modifier.align(Alignment.CenterVertically),
                color = textColor ?: Colors.buttonPrimaryText,
                style = textStyle ?: MaterialTheme.typography.headline12
            )
            // The 8dp start padding keeps the 12dp spinner from touching the text; when not
            // loading, the row holds only the label.
            if (isLoading) {
                CircularProgressIndicator(
                    color = textColor ?: Colors.buttonPrimaryText,
                    strokeWidth = 2.dp,
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .size(12.dp)
                )
            }
        }
    }
}
