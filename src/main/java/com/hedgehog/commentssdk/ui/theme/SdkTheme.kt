/*
 * Resolves the theme mode to light or dark, stores the result in Colors, then builds the Material
 * scheme from those colours. The screen background modifier reads Colors too.
 */
package com.hedgehog.commentssdk.ui.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Brush
import com.hedgehog.commentssdk.SdkThemeMode

/** Sets [Colors] light or dark for [mode] and wraps [content] in a matching Material theme. */
@Composable
fun SdkTheme(mode: SdkThemeMode, content: @Composable () -> Unit) {
    val dark = when (mode) {
        SdkThemeMode.SYSTEM -> isSystemInDarkTheme()
        SdkThemeMode.LIGHT -> false
        SdkThemeMode.DARK -> true
    }
    // Must come before the scheme below, which reads brandPrimary and primaryBackground right
    // after, so they come out in the new mode.
    Colors.dark = dark
    val scheme = if (dark) darkColorScheme(primary = Colors.brandPrimary, background = Colors.primaryBackground)
    else lightColorScheme(primary = Colors.brandPrimary, background = Colors.primaryBackground)
    MaterialTheme(colorScheme = scheme, content = content)
}

/** The screen's background: the style's gradient when it has one, else the primary background. */
fun Modifier.sdkScreenBackground(): Modifier = composed {
    val gradient = Colors.backgroundGradient
    // A gradient needs at least two colours, so a list of one falls back to the solid background.
    if (gradient != null && gradient.size > 1) background(Brush.verticalGradient(gradient))
    else background(Colors.primaryBackground)
}
