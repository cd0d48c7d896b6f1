/*
 * Shows the interest search page. A text field feeds the view model, and every result row becomes
 * a tap target that follows or unfollows that interest. Rows already followed show a check, found
 * by matching ids against the view model's loaded interests. An error message or an empty-results
 * note sits between the field and the results.
 */
package com.valroto.fts.mobile.android.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import com.valroto.fts.mobile.android.R
import com.valroto.fts.mobile.android.ui.theme.LocalFoxColors
import com.valroto.fts.mobile.android.ui.theme.LocalFoxDimensions
import com.valroto.fts.mobile.android.ui.theme.LocalFoxTypography
import com.valroto.fts.mobile.android.ui.viewmodels.SearchUserPreferencesViewModel
import com.valroto.fts.mobile.android.ui.viewmodels.UserPreferencesState

/**
 * The interests search, opened from the You tab: the interests whose names hold the text typed, each
 * followed (checked) or not; a tap follows or drops one.
 */
@Composable
fun InterestsSearchScreen(viewModel: SearchUserPreferencesViewModel, onBack: () -> Unit) {
    // Both states are read once per composition, and the rest of the page works from these
    // snapshots.
    val search = viewModel.searchInterestState.value
    // Unless preferences have loaded successfully this is empty, so no row shows a check.
    val followed = (viewModel.userPreferencesState.value as? UserPreferencesState.Success)?.filteredUserInterests.orEmpty()
    val dimens = LocalFoxDimensions.current
    BaseScreen(topBar = { TopBar(onBackPressed = onBack, title = stringResource(R.string.interests_search)) }) {
        Column(Modifier.padding(horizontal = dimens.screenHorizontalPadding)) {
            OutlinedTextField(
                value = search.searchedString,
                onValueChange = viewModel::onSearchChanged,
                modifier = Modifier.fillMaxWidth().testTag("InterestsSearchField"),
                placeholder = { Text(stringResource(R.string.interests_search_hint)) },
                singleLine = true,
            )
            // The error text wins over the empty note. The empty note needs non-blank text, so
            // typing only spaces shows neither message.
            when {
                search.error -> Text(stringResource(R.string.interests_search_error), color = LocalFoxColors.current.headlineTextColor)
                search.searchedString.isNotBlank() && search.response.isEmpty() -> EmptySearchScreen()
            }
            // The results scroll on their own below the field and messages, and are drawn even
            // while the error text shows.
            Column(Modifier.verticalScroll(rememberScrollState())) {
                search.response.forEach { item ->
                    Row(
                        Modifier.fillMaxWidth().clickable { viewModel.onInterestsChanged(item) }.padding(vertical = dimens.dimen15),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(item.displayName, Modifier.weight(1f), style = LocalFoxTypography.current.bodyCopy, color = LocalFoxColors.current.headlineTextColor)
                        // Matched by id, not by object equality, so a followed interest is checked
                        // even when the search returns a different instance of it.
                        if (followed.any { it.id == item.id }) {
                            Icon(Icons.Filled.Check, contentDescription = stringResource(R.string.interests_following))
                        }
                    }
                }
            }
        }
    }
}

/**
 * Message for a non-blank search that returned no interests.
 */
@Composable
fun EmptySearchScreen() {
    Text(stringResource(R.string.interests_search_empty), color = LocalFoxColors.current.headlineTextColor)
}
