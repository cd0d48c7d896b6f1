/*
 * Shows and edits the user's followed interests from UserPreferencesViewModel. The view model owns
 * all the state: the screen reads userPreferencesState, and every chip or tab tap goes straight
 * back to the view model. The view model then updates that state, which recomposes this section.
 */
package com.valroto.fts.mobile.android.ui.screens.you

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import com.valroto.fts.mobile.android.R
import com.valroto.fts.mobile.android.ui.theme.LocalFoxColors
import com.valroto.fts.mobile.android.ui.theme.LocalFoxDimensions
import com.valroto.fts.mobile.android.ui.theme.LocalFoxTypography
import com.valroto.fts.mobile.android.ui.viewmodels.InterestItem
import com.valroto.fts.mobile.android.ui.viewmodels.UserPreferencesState
import com.valroto.fts.mobile.android.ui.viewmodels.UserPreferencesViewModel

/**
 * The You tab's interests: the ones the user follows (a tap drops one), and the ones they can add by
 * tab (suggested, topics, stations; a tap follows one), and the way to the interests search.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun YouInterests(viewModel: UserPreferencesViewModel, onOpenSearch: () -> Unit) {
    // Back from the search, the interests it followed show here.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { viewModel.loadInterests() }
    // Any state other than Success draws nothing. The resume effect is declared before this
    // return, so the interests still reload while the section is empty.
    val state = viewModel.userPreferencesState.value as? UserPreferencesState.Success ?: return
    val spacing = Arrangement.spacedBy(LocalFoxDimensions.current.dimen8)
    // One chip builder serves both lists. The selected flag marks every chip in a list alike, and
    // each tap sends the item to onInterestsChanged, leaving the view model to decide between
    // following and dropping.
    @Composable
    fun Chips(items: List<InterestItem>, selected: Boolean) = FlowRow(horizontalArrangement = spacing) {
        items.forEach { item ->
            FilterChip(selected = selected, onClick = { viewModel.onInterestsChanged(item) }, label = { Text(item.displayName) })
        }
    }
    Column {
        Text(stringResource(R.string.you_interests), style = LocalFoxTypography.current.headline1, color = LocalFoxColors.current.headlineTextColor)
        Chips(state.filteredUserInterests, selected = true)
        Row(horizontalArrangement = spacing) {
            // The tab index is the position in this list: 0 suggested, 1 topics, 2 stations.
            // Reordering the list changes which index the view model receives for each label.
            listOf(R.string.interests_suggested, R.string.interests_topics, R.string.interests_stations).forEachIndexed { index, label ->
                FilterChip(selected = state.selectedTab == index, onClick = { viewModel.onTabSelected(index) }, label = { Text(stringResource(label)) })
            }
        }
        Chips(state.availableInterests, selected = false)
        TextButton(onClick = onOpenSearch) { Text(stringResource(R.string.interests_search)) }
    }
}
