/*
 * Wraps screen content in the app's theme. It provides fresh default colours, dimensions,
 * typography and shapes through their composition locals, then nests a Material 3 theme whose
 * light scheme takes its primary and secondary colours from the app's palette.
 */
package com.valroto.fts.mobile.android.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

/**
 * The app's theme: its colours, sizes, text styles and shapes, over Material 3.
 */
@Composable
fun FoxTheme(content: @Composable () -> Unit) {
    // The custom locals wrap MaterialTheme, so content can read both the custom locals and the
    // Material ones.
    CompositionLocalProvider(
        LocalFoxColors provides FoxColors(),
        LocalFoxDimensions provides FoxDimensions(),
        LocalFoxTypography provides FoxTypography(),
        LocalFoxShapes provides FoxShapes(),
    ) {
        MaterialTheme(
            colorScheme = lightColorScheme(primary = andreaBlue, secondary = libertyBlue),
            content = content,
        )
    }
}
