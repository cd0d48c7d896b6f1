/*
 * Runs drag detection in a pointer input scope and consumes every drag change. Handlers that check
 * consumption then ignore that motion. The companion keeps one shared instance for id 0 and one
 * for id 1.
 */
package com.hedgehog.commentssdk.ui

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

class MainConversationVodViewPointerHandler(private val id: Int) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        when (id) {
            0 -> detectDragGestures { change, _ -> change.consume() }
            else -> detectDragGestures { change, _ -> change.consume() }
        }
    }

    companion object {
        val INSTANCE_1 = MainConversationVodViewPointerHandler(1)
        val INSTANCE = MainConversationVodViewPointerHandler(0)
    }
}
