/*
 * Declares the SDK's font families from bundled font resources. It exposes text styles as
 * extension properties on Material Typography, so callers write
 * MaterialTheme.typography.paragraph14 and similar.
 */
package com.hedgehog.commentssdk.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.hedgehog.commentssdk.R

/**
 * The bold file is registered with FontWeight.Bold, so bold text in this family uses that file
 * rather than the regular one.
 */
val RobotoFamily = FontFamily(Font(R.font.roboto_regular), Font(R.font.roboto_bold, FontWeight.Bold))
val RubikFamily = FontFamily(Font(R.font.rubik_regular), Font(R.font.rubik_bold, FontWeight.Bold))
val FantasticFoxFamily = FontFamily(Font(R.font.fantastic_fox))
private val HaasFamily = FontFamily(Font(R.font.haas_roman), Font(R.font.haas_bold, FontWeight.Bold))
private val ProximaFamily = FontFamily(Font(R.font.proxima_regular))

private fun headline(size: Int) = TextStyle(fontFamily = RubikFamily, fontWeight = FontWeight.Bold, fontSize = size.sp)
/**
 * Line height is the font size plus 6, so paragraph14 has a 20 sp line height.
 */
private fun paragraph(size: Int) = TextStyle(fontFamily = RobotoFamily, fontSize = size.sp, lineHeight = (size + 6).sp)

/**
 * These getters ignore their receiver and build a new TextStyle on each read, so they never
 * reflect the theme's own Typography values.
 */
val Typography.headline12: TextStyle get() = headline(12)
val Typography.headline14: TextStyle get() = headline(14)
val Typography.headline16: TextStyle get() = headline(16)
val Typography.headline18: TextStyle get() = headline(18)
val Typography.headline24: TextStyle get() = headline(24)
val Typography.paragraph12: TextStyle get() = paragraph(12)
val Typography.paragraph14: TextStyle get() = paragraph(14)
val Typography.paragraph16: TextStyle get() = paragraph(16)
val Typography.paragraph18: TextStyle get() = paragraph(18)
/**
 * Gives the same style as paragraph12.
 */
val Typography.subtext12: TextStyle get() = paragraph(12)
val Typography.haasBold: TextStyle get() = TextStyle(fontFamily = HaasFamily, fontWeight = FontWeight.Bold, fontSize = 14.sp)
val Typography.haasRoman: TextStyle get() = TextStyle(fontFamily = HaasFamily, fontSize = 14.sp)
val Typography.proximaRegular: TextStyle get() = TextStyle(fontFamily = ProximaFamily, fontSize = 14.sp)
