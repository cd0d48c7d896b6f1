/*
 * Holds one rising bubble's identity, asset and sideways drift in dp.
 */
package com.hedgehog.commentssdk.ui.reaction

data class BubbleState(val id: Long, val asset: String, val horizontalDriftDp: Float)
