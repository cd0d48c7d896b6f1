/*
 * Draws a 36 dp downward-arrow icon; screen readers announce its content description.
 */
package com.hedgehog.commentssdk.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun ScrollToLatestIcon() {
    // Icon's default tint follows the ambient content colour, so the surrounding surface decides
    // its colour.
    Icon(
        imageVector = Icons.Filled.KeyboardArrowDown,
        contentDescription = "Scroll to latest",
        modifier = Modifier.size(36.dp)
    )
}
