/*
 * Defines the rounded-corner shapes, with radii from 4 to 24 dp, in a data class and exposes them
 * through a composition local that FoxTheme fills.
 */
package com.valroto.fts.mobile.android.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/**
 * The app's corner shapes.
 */
data class FoxShapes(
    val smallContainer: Shape = RoundedCornerShape(4.dp),
    val articleThumbnail: Shape = RoundedCornerShape(8.dp),
    val stationContainer: Shape = RoundedCornerShape(12.dp),
    val searchBox: Shape = RoundedCornerShape(24.dp),
)

/**
 * Outside FoxTheme this falls back to a default FoxShapes().
 */
val LocalFoxShapes = staticCompositionLocalOf { FoxShapes() }
