package com.valroto.android.video.player.args

import com.valroto.android.video.player.DebugLogger

/** What the player tells its event listeners: the media and, for content ticks, the content position. */
class PlayerEvent(
    val streamMedia: StreamMedia?,
    val contentPosition: Long? = null,
)

/** A load or playback failure of [streamMedia]. */
class ErrorEvent(
    val streamMedia: StreamMedia?,
    val error: Throwable?,
    val errorCode: Int,
    val isPlayerException: Boolean,
    val debugLogger: DebugLogger?,
)
