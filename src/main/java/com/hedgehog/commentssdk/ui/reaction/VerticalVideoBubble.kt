/*
 * Immutable settings for one bubble: id, asset, dp size, offsets, drift and start delay.
 */
package com.hedgehog.commentssdk.ui.reaction

data class VerticalVideoBubble(
    val id: Long,
    val asset: String,
    val horizontalDriftDp: Float,
    val startOffsetXDp: Float,
    val startDelayMs: Long,
    val sizeDp: Float,
)
