/*
 * One explosion particle: asset, pixel origin, angle and travel distance in dp.
 */
package com.hedgehog.commentssdk.ui.reaction

data class ExplosionParticle(
    val id: Long,
    val asset: String,
    val originXPx: Float,
    val originYPx: Float,
    val angle: Double,
    val distanceDp: Float,
)
