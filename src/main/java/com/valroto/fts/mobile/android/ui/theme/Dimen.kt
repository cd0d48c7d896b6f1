/*
 * Holds every fixed size and spacing in one immutable data class, and a default instance reaches
 * composables through a static composition local that FoxTheme provides. The named spacings repeat
 * values from the numbered ones: screenHorizontalPadding and dimen16 are both 16 dp.
 */
package com.valroto.fts.mobile.android.ui.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The app's sizes: dimenN is N dp; the named ones are the layout's spacings.
 */
data class FoxDimensions(
    val dimen0: Dp = 0.dp,
    val dimen1: Dp = 1.dp,
    val dimen3: Dp = 3.dp,
    val dimen4: Dp = 4.dp,
    val dimen5: Dp = 5.dp,
    val dimen6: Dp = 6.dp,
    val dimen8: Dp = 8.dp,
    val dimen10: Dp = 10.dp,
    val dimen12: Dp = 12.dp,
    val dimen13: Dp = 13.dp,
    val dimen14: Dp = 14.dp,
    val dimen15: Dp = 15.dp,
    val dimen16: Dp = 16.dp,
    val dimen18: Dp = 18.dp,
    val dimen20: Dp = 20.dp,
    val dimen22: Dp = 22.dp,
    val dimen24: Dp = 24.dp,
    val dimen25: Dp = 25.dp,
    val dimen30: Dp = 30.dp,
    val dimen38: Dp = 38.dp,
    val dimen60: Dp = 60.dp,
    val dimen80: Dp = 80.dp,
    val dimen215: Dp = 215.dp,
    val dimen305: Dp = 305.dp,
    val dimen320: Dp = 320.dp,
    val dimen500: Dp = 500.dp,
    val dimen550: Dp = 550.dp,
    val screenHorizontalPadding: Dp = 16.dp,
    val defaultScreenVerticalPadding: Dp = 16.dp,
    val articleContentSpacing: Dp = 12.dp,
    val feedSectionSpacerHeight: Dp = 24.dp,
    val bottomBarHeight: Dp = 56.dp,
)

/**
 * Static local: changing the provided value recomposes everything below the provider, which suits
 * values that never change at run time. Code read outside FoxTheme gets a default FoxDimensions().
 */
val LocalFoxDimensions = staticCompositionLocalOf { FoxDimensions() }
