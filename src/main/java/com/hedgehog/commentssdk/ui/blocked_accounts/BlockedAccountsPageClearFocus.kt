/*
 * Builds a tap handler that ignores the tap position, clears focus and hides the soft keyboard
 * when there is one.
 */
package com.hedgehog.commentssdk.ui.blocked_accounts

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.SoftwareKeyboardController

internal fun BlockedAccountsPageClearFocus(
	focusManager: FocusManager,
	keyboardController: SoftwareKeyboardController?
): (Offset) -> Unit = {
	focusManager.clearFocus()
	keyboardController?.hide()
}
