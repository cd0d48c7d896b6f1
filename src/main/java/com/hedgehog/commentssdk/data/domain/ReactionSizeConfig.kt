package com.hedgehog.commentssdk.data.domain

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Null sizes leave the emoji and count text size unset in this config, so each can be overridden
 * independently.
 */
data class ReactionSizeConfig(
    val emojiSize: Dp? = null,
    val countTextSize: TextUnit? = null,
) {
    companion object {
        /** The vertical video's reaction button: its emoji and its count. */
        val VerticalSquare = ReactionSizeConfig(emojiSize = 28.dp, countTextSize = 13.sp)
    }
}
