package com.valroto.fts.mobile.android.ui.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

private fun style(size: Int, weight: FontWeight = FontWeight.Normal, lineHeight: TextUnit = (size * 1.3).sp) =
    TextStyle(fontSize = size.sp, fontWeight = weight, lineHeight = lineHeight)

/**
 * The app's text styles, by what they set.
 */
data class FoxTypography(
    val header1: TextStyle = style(24, FontWeight.Bold),
    val headline1: TextStyle = style(20, FontWeight.Bold),
    val headlineVideo1: TextStyle = style(18, FontWeight.Bold),
    val sectionHeaderRegular: TextStyle = style(18),
    val socialCardHeadline: TextStyle = style(16, FontWeight.SemiBold),
    val weatherWidgetTitle: TextStyle = style(16, FontWeight.SemiBold),
    val articleBodySectionHeader: TextStyle = style(18, FontWeight.Bold),
    val articleDescription: TextStyle = style(16),
    val bodyCopy: TextStyle = style(16),
    val nextArticleCopy: TextStyle = style(15),
    val normalMediumSize: TextStyle = style(14, FontWeight.Medium),
    val detail1: TextStyle = style(12),
    val articleCategory: TextStyle = style(12, FontWeight.Bold),
    val pillText: TextStyle = style(11, FontWeight.SemiBold),
    val liveLabel: TextStyle = style(11, FontWeight.Bold),
    val videoEmbedHeadline: TextStyle = style(14, FontWeight.SemiBold),
    val headlineLinks: TextStyle = style(14, FontWeight.Medium),
)

val LocalFoxTypography = staticCompositionLocalOf { FoxTypography() }
