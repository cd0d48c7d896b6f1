/*
 * Draws the top of the blocked accounts page: a full-width row with a count title on the left and
 * a close button on the right, followed by a divider. The caller supplies the count and the close
 * callback. Tapping the button only calls onClose, so hiding the page is up to the caller.
 */
package com.hedgehog.commentssdk.ui.blocked_accounts

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.pluralStringResource

import com.hedgehog.commentssdk.R
import com.hedgehog.commentssdk.ui.theme.Colors
import com.hedgehog.commentssdk.ui.theme.headline18

import com.hedgehog.commentssdk.ui.components.MainHorizontalDivider

@Composable
fun BlockedAccountsHeader(
	modifier: Modifier = Modifier,
	count: Int,
	onClose: () -> Unit
) {
	Column(
		modifier = Modifier.fillMaxWidth(),
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.Start
	) {
		// Header row with title and close button
		Row(
			modifier = Modifier
				.fillMaxWidth()
				.padding(horizontal = 16.dp, vertical = 16.dp),
			horizontalArrangement = Arrangement.SpaceBetween,
			verticalAlignment = Alignment.CenterVertically
		) {
			// count is passed twice: once to choose the plural form and once as the format
			// argument, so 1 selects the singular form and fills in 1.
			Text(
				text = pluralStringResource(R.plurals.blocked_accounts_count, count, count),
				color = Colors.text,
				style = MaterialTheme.typography.headline18
			)

			// SpaceBetween puts this 32dp button at the far end of the row, opposite the title.
			IconButton(
				onClick = onClose,
				modifier = Modifier.size(32.dp)
			) {
				// A plain text glyph serves as the close icon.
				Text("X")
			}
		}

		// Separator line
		MainHorizontalDivider()

	}
}
