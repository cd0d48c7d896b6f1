/*
 * Maps a user name to a fixed colour for letter avatars. generateUserAvatarColor picks one of two
 * 30-entry palettes from CommentsSdk.style and indexes it by the name's hash. The colour therefore
 * depends only on the name and the style, never on call order or stored state.
 */
package com.hedgehog.commentssdk.ui.theme

import androidx.compose.ui.graphics.Color
import com.hedgehog.commentssdk.CommentsSdk
import com.hedgehog.commentssdk.data.domain.SdkStyle

// Two fixed palettes of 30 colors each. They are built once, when the file's class is first used.

// Each literal is a packed ARGB value.
val foxNewsAvatarColors = listOf(
    Color(0xFFEAAFAF), /*  1 */
    Color(0xFFF5C2C7), /*  2 */
    Color(0xFFFEA3C9), /*  3 */
    Color(0xFFE8B8D8), /*  4 */
    Color(0xFFF0B8C5), /*  5 */
    Color(0xFFE0A8F0), /*  6 */
    Color(0xFFEBD8F1), /*  7 */
    Color(0xFFD8B8E8), /*  8 */
    Color(0xFFD5C5F0), /*  9 */
    Color(0xFFC7D2FE), /* 10 */
    Color(0xFFB8AFE8), /* 11 */
    Color(0xFFA3D7FE), /* 12 */
    Color(0xFFB8DDDD), /* 13 */
    Color(0xFFC5E0F4), /* 14 */
    Color(0xFFB8C8F0), /* 15 */
    Color(0xFFA8E0F8), /* 16 */
    Color(0xFFAAE3AC), /* 17 */
    Color(0xFFD3DEA8), /* 18 */
    Color(0xFFB8F0D8), /* 19 */
    Color(0xFFA8F0E0), /* 20 */
    Color(0xFFC5F0B8), /* 21 */
    Color(0xFFF6E8A1), /* 22 */
    Color(0xFFFECEA3), /* 23 */
    Color(0xFFF0E8B8), /* 24 */
    Color(0xFFF4E8C5), /* 25 */
    Color(0xFFF0D5A8), /* 26 */
    Color(0xFFE8D8B8), /* 27 */
    Color(0xFFF8D0A0), /* 28 */
    Color(0xFFF2C2A8), /* 29 */
    Color(0xFFE8C8B8), /* 30 */
)

// The two palettes are independent; they only happen to share a length of 30.
val foxSportsAvatarColors = listOf(
    Color(0xFFF7B2B2), /*  1 */
    Color(0xFFF7B2D0), /*  2 */
    Color(0xFFF7B2E8), /*  3 */
    Color(0xFFE9B2CD), /*  4 */
    Color(0xFFE5B7C0), /*  5 */
    Color(0xFFF7CDB2), /*  6 */
    Color(0xFFE8B2F7), /*  7 */
    Color(0xFFD0B2F7), /*  8 */
    Color(0xFFCDB2E9), /*  9 */
    Color(0xFFC0B7E5), /* 10 */
    Color(0xFFB7C0E5), /* 11 */
    Color(0xFFB2CDE9), /* 12 */
    Color(0xFFB2B2F7), /* 13 */
    Color(0xFFB2E9F7), /* 14 */
    Color(0xFFB2D0F7), /* 15 */
    Color(0xFFB2F7E8), /* 16 */
    Color(0xFFB7E5C0), /* 17 */
    Color(0xFFBDF7D0), /* 18 */
    Color(0xFFB2F7CD), /* 19 */
    Color(0xFFB2E5D0), /* 20 */
    Color(0xFFC0E5B7), /* 21 */
    Color(0xFFD0E9B2), /* 22 */
    Color(0xFFF7E8B2), /* 23 */
    Color(0xFFD0F7B2), /* 24 */
    Color(0xFFE8F7B2), /* 25 */
    Color(0xFFFAD0BD), /* 26 */
    Color(0xFFF7D0B2), /* 27 */
    Color(0xFFE9CDB2), /* 28 */
    Color(0xFFF7E8D0), /* 29 */
    Color(0xFFE5D0B7), /* 30 */
)

/** The letter avatar's colour for [name]: the same name always gets the same colour of the style's palette. */
fun generateUserAvatarColor(name: String): Color {
    // The style is read on every call, so a style change applies to the next avatar drawn. Every
    // style other than FOX_SPORTS uses the other palette.
    val palette = if (CommentsSdk.style == SdkStyle.FOX_SPORTS) foxSportsAvatarColors else foxNewsAvatarColors
    // String.hashCode is equal for equal strings across runs and may be negative; floorMod keeps
    // the index in 0..size - 1, where % would not. Example: a hash of -7 with 30 colours gives 23,
    // while -7 % 30 is -7 and would throw.
    return palette[Math.floorMod(name.hashCode(), palette.size)]
}
