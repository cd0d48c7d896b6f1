package com.hedgehog.commentssdk

import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.unit.Velocity

/**
 * Holds no state, so one instance can serve any number of chains.
 */
class CommentsSdkFullScreenModalAntiTremblingConnection : NestedScrollConnection {
    // Consumes all leftover fling velocity so it never reaches the sheet
    override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
        return Velocity(available.x, available.y)
    }
}
