/*
 * Adds interest search to the user-preferences view model. Each query is stored in
 * searchInterestState at once, then searched in a coroutine launched in viewModelScope. Results
 * are published only while they still match the latest query. The search needs the inherited
 * userPreferencesState to be Success, because the selected station comes from it.
 */
package com.valroto.fts.mobile.android.ui.viewmodels

import com.valroto.fts.mobile.core.logging.TimberLoggingProvider
import com.valroto.fts.mobile.core.persistence.ConfigData
import com.valroto.fts.mobile.core.persistence.YouData
import com.valroto.fts.mobile.core.persistence.you.SavedStation
import com.valroto.fts.mobile.network.sps.SpsUserPreferencesRepository
import com.valroto.fts.mobile.network.spsauth.model.interests.UserInterestResult
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.valroto.fts.mobile.android.ui.screens.SearchInterestState
import com.valroto.fts.mobile.core.inMemory.SavedInterestsDataHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SearchUserPreferencesViewModel(
    youData: YouData,
    loggingProvider: TimberLoggingProvider,
    userPreferencesRepository: SpsUserPreferencesRepository,
    configData: ConfigData,
    scope: CoroutineScope,
    savedInterestsDataHolder: SavedInterestsDataHolder,
) : UserPreferencesViewModel(youData, loggingProvider, userPreferencesRepository, configData, scope, savedInterestsDataHolder) {
    /**
     * Starts with an empty query, no results and no error; Compose readers recompose whenever
     * value is replaced.
     */
    val searchInterestState = mutableStateOf(SearchInterestState("", emptyList(), false))

    /** Searches SPS for the interests whose names hold [query]; a failed search shows as an error. */
    fun onSearchChanged(query: String) {
        searchInterestState.value = searchInterestState.value.copy(searchedString = query)
        viewModelScope.launch {
            // When preferences aren't loaded yet, the coroutine stops here, so the new query stays
            // paired with the previous results.
            val state = userPreferencesState.value as? UserPreferencesState.Success ?: return@launch
            // Any exception from the search or the filtering becomes null, which is published
            // below as an empty list with error set.
            val found = try {
                getInterestItemList(0, state.selectedStation, userPreferencesRepository.searchInterests(query))
            } catch (e: Exception) {
                null
            }
            // A slower answer to an earlier query doesn't replace the current one's.
            if (searchInterestState.value.searchedString == query) {
                searchInterestState.value = SearchInterestState(query, found.orEmpty(), found == null)
            }
        }
    }

    override fun getInterestItemList(position: Int, homeStation: SavedStation, userInterests: UserInterestResult): List<InterestItem> {
        // Drops only a Stations item whose id equals the home call sign exactly, case included;
        // every other type is kept.
        fun InterestItem.belongsHome(): Boolean = when (type) {
            InterestItemType.Stations -> id != homeStation.callSign
            else -> true
        }
        // Keeps the order suggested, then topics, then stations, with no de-duplication across the
        // three lists.
        return (userInterests.suggested.asSequence() + userInterests.topics + userInterests.stations)
            .filter(InterestItem::belongsHome)
            .toList()
    }
}
