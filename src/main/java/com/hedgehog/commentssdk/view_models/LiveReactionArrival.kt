package com.hedgehog.commentssdk.view_models

/**
 * One reaction tap arrival.
 *
 * [reactionId] identifies the reaction, [count] is the count carried with the arrival and
 * [isMine] tells whether the tap was the current user's.
 */
data class LiveReactionArrival(
    val reactionId: String,
    val count: Int,
    val isMine: Boolean,
)
