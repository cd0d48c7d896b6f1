/*
 * Installs a tap detector on the pointer scope, so a tap clears focus and hides the keyboard
 * through BlockedAccountsPageClearFocus.
 */
package com.hedgehog.commentssdk.ui.blocked_accounts

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.platform.SoftwareKeyboardController

internal suspend fun PointerInputScope.BlockedAccountsPageTapGestures(
	focusManager: FocusManager, keyboardController: SoftwareKeyboardController?
) {
	// Only onTap is given, so other tap kinds get no handler.
	detectTapGestures(
		onTap = BlockedAccountsPageClearFocus(focusManager, keyboardController)
	)
}
