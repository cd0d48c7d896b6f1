package com.hedgehog.commentssdk.data.domain

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

/**
 * Null sizes leave the emoji and count text size unset in this config, so each can be overridden
 * independently.
 */
data class ReactionSizeConfig(
    val emojiSize: Dp? = null,
    val countTextSize: TextUnit? = null,
)
