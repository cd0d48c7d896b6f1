/*
 * Lays out the inside of a rounded text field as a Box at least minHeight tall. The Box stacks a
 * placeholder, the caller's inner field and an optional character counter. The placeholder and
 * inner field share the same padding and centre-start alignment, so the hint sits where typed text
 * appears, and the counter is pinned to the bottom end.
 */
package com.hedgehog.commentssdk.ui.textfield

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.hedgehog.commentssdk.ui.theme.Colors

@Composable
fun OutlinedRoundedTextFieldContent(
    minHeight: Dp,
    text: String,
    placeholder: String,
    placeholderTextStyle: TextStyle?,
    horizontalPadding: Dp,
    characterLimit: Int?,
    innerTextField: @Composable () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = minHeight),
        contentAlignment = Alignment.TopStart
    ) {
        // The placeholder shows only while the text is empty, and a placeholder of only spaces is
        // skipped.
        if (text.isEmpty() && placeholder.isNotBlank()) {
            // padding(horizontalPadding) pads all four sides, and without a style it falls back to
            // bodyMedium in the subtext colour.
            Text(
                text = placeholder,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(horizontalPadding),
                style = placeholderTextStyle ?: MaterialTheme.typography.bodyMedium.copy(color = Colors.subtext)
            )
        }
        // Declared after the placeholder, so it draws on top of it within the Box.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.CenterStart)
                .padding(horizontalPadding),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            innerTextField()
        }
        // Character counter, highlighted once the limit is exceeded
        characterLimit?.let { limit ->
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomEnd)
                    .padding(end = 10.dp, bottom = 8.dp),
                contentAlignment = Alignment.BottomEnd,
            ) {
                // The check is strictly greater, so with limit 100 a 100-character text stays
                // subtext-coloured and 101 characters turn it red, and the text itself is never
                // cut off here.
                val isOverLimit = text.length > limit
                Text(
                    text = "${text.length} / $limit",
                    style = MaterialTheme.typography.bodySmall.copy(
                        color = if (isOverLimit) Colors.accentRed else Colors.subtext
                    )
                )
            }
        }
    }
}
