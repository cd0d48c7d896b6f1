/*
 * Shows a clear-search icon only while the search field holds text. Tapping it calls
 * BlockedAccountsPageDismissAndClearSearch with the same view model, focus manager, keyboard
 * controller and text state.
 */
package com.hedgehog.commentssdk.ui.blocked_accounts

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.painterResource

import com.hedgehog.commentssdk.R
import com.hedgehog.commentssdk.ui.theme.Colors
import com.hedgehog.commentssdk.view_models.BlockedAccountsViewModel

@Composable
internal fun BlockedAccountsPageClearSearchIcon(
	searchTextFieldValue: MutableState<TextFieldValue>,
	viewModel: BlockedAccountsViewModel,
	focusManager: FocusManager,
	keyboardController: SoftwareKeyboardController?
) {
	// The text length decides visibility, so an empty field shows no icon. Because the text is
	// read from a MutableState, the icon appears or disappears on recomposition as the text
	// changes.
	if (searchTextFieldValue.value.annotatedString.length > 0) {
		Icon(
			painter = painterResource(R.drawable.circleclose),
			contentDescription = "Clear search",
			modifier = Modifier
				.size(24.dp)
				.clickable {
					// The state holder is passed rather than its value, so the callee can write
					// new text back into it.
					BlockedAccountsPageDismissAndClearSearch(
						viewModel = viewModel,
						focusManager = focusManager,
						keyboardController = keyboardController,
						searchTextFieldValue = searchTextFieldValue
					)
				},
			tint = Colors.iconGray,
		)
	}
}
