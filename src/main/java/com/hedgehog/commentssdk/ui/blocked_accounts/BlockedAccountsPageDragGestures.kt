package com.hedgehog.commentssdk.ui.blocked_accounts

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.ui.input.pointer.PointerInputScope

// Swallows drag gestures so they don't reach the content underneath
internal suspend fun PointerInputScope.BlockedAccountsPageDragGestures() {
	// Both the change and the drag amount are ignored; every move event is consumed.
	detectDragGestures { change, _ ->
		change.consume()
	}
}
