/*
 * Lists the signed-in user's blocked accounts and lets them search and unblock. The view model
 * owns the filtered list and the count. This page owns the search text and pushes each edit to
 * setSearchQuery, then renders whatever list the view model emits. Tapping a row's action parks
 * that account in pendingUnblock, which shows the confirmation dialog. Confirming calls unblock,
 * and the dialog closes on both paths. BlockedAccountsPageDismissAndClearSearch resets the field
 * and the query together, so the two never drift apart.
 */
package com.hedgehog.commentssdk.ui.blocked_accounts

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.hedgehog.commentssdk.R
import com.hedgehog.commentssdk.data.domain.User
import com.hedgehog.commentssdk.ui.comment_block.CommentBlockDialog
import com.hedgehog.commentssdk.ui.textfield.NewsOutlinedTextField
import com.hedgehog.commentssdk.ui.theme.sdkScreenBackground
import com.hedgehog.commentssdk.view_models.BlockedAccountsViewModel
import com.hedgehog.commentssdk.view_models.BlockedUserInfo

/**
 * The accounts the signed-in user blocked: a count header, a search field, and one row per account
 * whose button unblocks it after a confirmation. A search that matches nobody shows NoResultsFound.
 */
@Composable
internal fun BlockedAccountsPage(onBack: () -> Unit, viewModel: BlockedAccountsViewModel = viewModel()) {
    val blockedUsers by viewModel.blockedUsers.collectAsStateWithLifecycle()
    val count by viewModel.blockedAccountsCount.collectAsStateWithLifecycle()
    // The field's full value, cursor included, lives here. Only its text is forwarded to the view
    // model.
    val searchTextFieldValue = remember { mutableStateOf(TextFieldValue()) }
    // Non-null means the confirmation dialog is showing for that account, and only one can be
    // pending at a time.
    var pendingUnblock by remember { mutableStateOf<BlockedUserInfo?>(null) }
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current

    // Taps on the whole page go to BlockedAccountsPageTapGestures with the focus manager and
    // keyboard controller.
    Column(
        Modifier.fillMaxSize().sdkScreenBackground()
            .pointerInput(Unit) { BlockedAccountsPageTapGestures(focusManager, keyboardController) }
    ) {
        // The header has its own drag handler, BlockedAccountsPageDragGestures, limited to this
        // inner Column.
        Column(Modifier.pointerInput(Unit) { BlockedAccountsPageDragGestures() }) {
            BlockedAccountsHeader(count = count, onClose = onBack)
        }
        NewsOutlinedTextField(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            value = searchTextFieldValue.value,
            onValueChange = {
                searchTextFieldValue.value = it
                viewModel.setSearchQuery(it.text)
            },
            placeholder = stringResource(R.string.search_blocked_accounts),
            horizontalPadding = 12.dp,
            trailing = { BlockedAccountsPageClearSearchIcon(searchTextFieldValue, viewModel, focusManager, keyboardController) },
        )
        // No-results needs both an empty list and a non-blank query. Example: a query of two
        // spaces with no matches shows an empty list and not the message.
        if (blockedUsers.isEmpty() && searchTextFieldValue.value.text.isNotBlank()) {
            NoResultsFound(Modifier, stringResource(R.string.no_results_found), stringResource(R.string.no_results_found_description))
        } else {
            LazyColumn(Modifier.fillMaxSize()) {
                // Rows are keyed by userId. An entry without a loaded user gets a User built from
                // its id alone.
                items(blockedUsers, key = { it.userId }) { info ->
                    BlockedUserItem(info.user ?: User(id = info.userId), info.userId, { pendingUnblock = info })
                }
            }
        }
    }

    // The string onConfirm receives goes to unblock. Clearing pendingUnblock then removes the
    // dialog.
    pendingUnblock?.let { info ->
        CommentBlockDialog(
            isBlocking = false,
            username = info.user?.name.orEmpty(),
            userId = info.userId,
            onConfirm = { viewModel.unblock(it); pendingUnblock = null },
            onDismiss = { pendingUnblock = null },
        )
    }
}

/** Empties the search, showing every blocked account again, and puts the keyboard away. */
internal fun BlockedAccountsPageDismissAndClearSearch(
    viewModel: BlockedAccountsViewModel,
    focusManager: FocusManager,
    keyboardController: SoftwareKeyboardController?,
    searchTextFieldValue: MutableState<TextFieldValue>,
) {
    // The text field is reset before the query, matching the order used on each edit.
    searchTextFieldValue.value = TextFieldValue()
    viewModel.setSearchQuery("")
    // BlockedAccountsPageClearFocus returns a handler that is called here directly with a zero
    // offset, outside any gesture.
    BlockedAccountsPageClearFocus(focusManager, keyboardController)(androidx.compose.ui.geometry.Offset.Zero)
}
