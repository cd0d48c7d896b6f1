/*
 * Holds the particles the overlay layer draws; the layer removes each one when its animation ends.
 */
package com.hedgehog.commentssdk.ui.reaction.live

import androidx.compose.runtime.mutableStateListOf

class LiveReactionOverlayState {
    val particles = mutableStateListOf<LiveParticle>()

    /**
     * At 48 particles, either evicts the oldest or drops the new particle, depending on
     * dropOldest.
     */
    fun add(particle: LiveParticle, dropOldest: Boolean) {
        if (particles.size >= 48) {
            if (dropOldest && particles.isNotEmpty()) {
                particles.removeAt(0)
            } else {
                return
            }
        }
        particles.add(particle)
    }
}
