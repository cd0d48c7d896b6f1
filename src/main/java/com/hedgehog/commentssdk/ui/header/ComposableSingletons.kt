/*
 * Keeps composable lambdas as @JvmField fields of two internal objects: two iconGray icons for the
 * compact header, and a drag handle for the settings bottom sheet. Each lambda is built once, when
 * its object is first loaded, so every caller gets the same instance, and @JvmField exposes it as
 * a plain field with no getter. The icon labels are fixed English strings rather than string
 * resources.
 */
package com.hedgehog.commentssdk.ui.header

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.hedgehog.commentssdk.R
import com.hedgehog.commentssdk.ui.theme.Colors

// ─────────────────────────────────────────────────────────────────────────────
//  CommentsHeaderCompact
// ─────────────────────────────────────────────────────────────────────────────

/**
 * Icon lambdas shared by the compact comments header.
 */
internal object CommentsHeaderCompactKt {

    /**
     * Notifications icon.
     */
    @JvmField
    val lambda330577417: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.bellsimple),
            contentDescription = "Notifications",
            tint = Colors.iconGray
        )
    }

    /**
     * Settings icon.
     */
    @JvmField
    val lambda2115806806: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.gear),
            contentDescription = "Settings",
            tint = Colors.iconGray
        )
    }
}

// ─────────────────────────────────────────────────────────────────────────────
//  SettingsBottomSheet
// ─────────────────────────────────────────────────────────────────────────────

/**
 * Lambdas shared by the settings bottom sheet.
 */
internal object SettingsBottomSheetKt {

    /**
     * Drag handle shown at the top of the sheet.
     */
    @JvmField
    val lambda1226803956: @Composable () -> Unit = {
        Box(
            modifier = Modifier.fillMaxWidth().padding(top = 12.dp)
        ) {
            // The bar is 61 by 2 dp and centered in a full-width outer box that adds 12 dp of
            // space above it. clip comes before background, so the gray fill is cut to CircleShape
            // and the bar gets rounded ends; with the two modifiers swapped, the fill would paint
            // as a plain rectangle.
            Box(
                modifier = Modifier
                    .size(61.dp, 2.dp)
                    .align(Alignment.Center)
                    .clip(CircleShape)
                    .background(Colors.sportsGray)
            )
        }
    }
}
