/*
 * Two 1dp dividers that differ only in color, interface25 for the main line and the fainter
 * interface10 for the secondary one. Screens pick a divider by its role instead of repeating the
 * color.
 */
package com.hedgehog.commentssdk.ui.components

import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.hedgehog.commentssdk.ui.theme.Colors

/** The full-width line under headers and above the input field. */
@Composable
fun MainHorizontalDivider(modifier: Modifier = Modifier) {
    HorizontalDivider(modifier = modifier, thickness = 1.dp, color = Colors.interface25)
}

/** The lighter line between comment threads and list sections. */
@Composable
fun SecondaryHorizontalDivider(modifier: Modifier = Modifier) {
    HorizontalDivider(modifier = modifier, thickness = 1.dp, color = Colors.interface10)
}
