/*
 * Supplies one reusable composable that draws the verified badge; the String argument it takes is
 * never read, so callers can pass any value.
 */
package com.hedgehog.commentssdk.ui.livechat

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.hedgehog.commentssdk.R

/**
 * Being an object property, the lambda is built once and every caller shares that instance.
 */
object ComposableSingletonsLiveChatMessageCellKt {
    // Verified badge icon filling its container, drawn in its own colors
    val verifiedBadge: @Composable (String) -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_verified_badge),
            contentDescription = "Verified",
            modifier = Modifier.fillMaxSize(),
            tint = Color.Unspecified,
        )
    }
}
