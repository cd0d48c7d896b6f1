/*
 * Draws a drag handle as a composable lambda: a full-width box padded 12 dp above and 15 dp below,
 * holding a centered 61 by 2 dp gray bar.
 */
package com.hedgehog.commentssdk

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp

import com.hedgehog.commentssdk.ui.theme.Colors

// Drag handle bar shown at the top of the full-screen modal.
internal val modalDragHandle: @Composable () -> Unit = {
  Box(
    modifier = Modifier.fillMaxWidth().padding(0.dp, 12.dp, 0.dp, 15.dp),
    contentAlignment = Alignment.TopStart,
  ) {
    // The clip comes before the background, so the CircleShape rounds the bar's ends even though
    // the background itself is given a RectangleShape; align(Center) overrides the outer TopStart
    // alignment.
    Box(modifier = Modifier.size(61.dp, 2.dp).align(Alignment.Center).clip(CircleShape)
        .background(Colors.sportsGray, RectangleShape))
  }
}
