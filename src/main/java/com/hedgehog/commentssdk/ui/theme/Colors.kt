/*
 * Every colour is a getter that rebuilds its value from the dark flag on each read. A colour read
 * after SdkTheme has run follows the current mode, and nothing is cached. Base colours call pick
 * with a light and a dark literal; other entries are aliases that return a base colour and follow
 * it. Reads made before SdkTheme first composes get the light values, since dark starts false.
 */
package com.hedgehog.commentssdk.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.hedgehog.commentssdk.SdkThemeMode

/**
 * The SDK's colours, light or dark as [SdkTheme] last set them. Colours that a host style may leave
 * unset are nullable; their callers fall back to a general colour.
 */
object Colors {
    var themeMode: SdkThemeMode = SdkThemeMode.SYSTEM
    /**
     * Written by SdkTheme during composition. It is a plain var, not Compose state, so a change
     * does not by itself recompose the code that read it.
     */
    internal var dark: Boolean = false

    /**
     * The this qualifier is needed: the Long parameter named dark shadows this Boolean field
     * inside the function.
     */
    private fun pick(light: Long, dark: Long) = Color(if (this.dark) dark else light)

    /**
     * Returns the flag last set by SdkTheme, not the device setting, so in LIGHT or DARK mode it
     * can differ from the system.
     */
    @Composable
    fun isDarkTheme(): Boolean = dark

    /**
     * A get() getter, not an initialised val; a stored val would keep whatever mode was set when
     * the object was first loaded.
     */
    val text get() = pick(0xFF161616, 0xFFF2F2F2)
    val subtext get() = pick(0xFF666666, 0xFFA6A6A6)
    val username get() = text
    val dialogBodyText get() = subtext
    val primaryBackground get() = pick(0xFFFFFFFF, 0xFF121212)
    val bg get() = primaryBackground
    val backgroundTertiary get() = pick(0xFFF2F2F2, 0xFF2A2A2A)
    /**
     * Always null, so sdkScreenBackground always falls back to primaryBackground.
     */
    val backgroundGradient: List<Color>? get() = null
    val highlightBackground get() = pick(0xFFFFF4CC, 0xFF4A3F14)
    val interface10 get() = pick(0xFFF0F0F0, 0xFF262626)
    val interface25 get() = pick(0xFFD9D9D9, 0xFF404040)
    val interface50 get() = pick(0xFFBFBFBF, 0xFF595959)
    val brandPrimary get() = pick(0xFF0052CC, 0xFF4C8DFF)
    val buttonPrimary get() = brandPrimary
    val buttonPrimaryText get() = Color.White
    val accentRed get() = pick(0xFFD32F2F, 0xFFFF6B6B)
    val accentGreen get() = pick(0xFF2E7D32, 0xFF66BB6A)
    val warning get() = pick(0xFFB26A00, 0xFFFFB74D)
    val iconGray get() = pick(0xFF737373, 0xFFA6A6A6)
    val iconBlue get() = brandPrimary
    val sportsGray get() = pick(0xFFCCCCCC, 0xFF4D4D4D)
    /**
     * Both modes give the same literal, so this colour does not change with the theme.
     */
    val sportsMediumGray get() = pick(0xFF8C8C8C, 0xFF8C8C8C)
    val sportsDarkGray get() = pick(0xFF4D4D4D, 0xFFBFBFBF)
    val mentionTag get() = brandPrimary
    val expandableTextLink get() = brandPrimary
    val threadButtonContent get() = brandPrimary
    val commentThreadLineHighlight get() = pick(0xFFE6B800, 0xFFE6B800)
    val commentCountText get() = subtext
    val replyButtonContent get() = subtext
    val replyButtonBorder get() = interface25
    val pillBackground get() = primaryBackground
    val pillBackgroundSelected get() = pick(0xFFDCE8FF, 0xFF1F3A66)
    val pillSelectedText get() = brandPrimary
    val reactionPillBackground get() = backgroundTertiary
    val reactionPillText get() = text
    val reactionAddBackground get() = backgroundTertiary
    val reactionAddContent get() = subtext
    val reactionHintBackground get() = brandPrimary
    val reactionHintText get() = Color.White
    val dropdownMarkAsRead get() = text
    val unblockButtonBackground get() = interface10
    val unblockButtonText get() = text
    val commentsCtaContent get() = Color.White
    val commentsCtaBackground: Color? get() = null
    val commentsCountButtonBackground: Color? get() = null
    val commentsCountButtonIcon: Color? get() = null
    val commentsCountButtonText: Color? get() = null
    val sortPillSelected: Color? get() = null
    val sortPillSelectedText: Color? get() = null
    val sortPillUnselectedText: Color? get() = null
    val sortPillBorder: Color? get() = null
}
