/*
 * Runs the user-preferences page: it watches the home station from YouData, fetches the user's
 * interests from the preferences repository, and shows per tab the interests the user can still
 * add. Each home station emission starts a fresh Success state and then a fetch. Tab changes and
 * toggles rebuild availableInterests from the current Success state through getInterestItemList. A
 * toggle updates the state at once, sets dataChanged, and saves in the injected scope; a save that
 * completes clears the flag. The tab and toggle handlers do nothing until the state is Success.
 */
package com.valroto.fts.mobile.android.ui.viewmodels

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.valroto.fts.mobile.core.logging.TimberLoggingProvider
import com.valroto.fts.mobile.core.persistence.ConfigData
import com.valroto.fts.mobile.core.persistence.YouData
import com.valroto.fts.mobile.core.inMemory.SavedInterestsDataHolder
import com.valroto.fts.mobile.core.persistence.you.SavedInterest
import com.valroto.fts.mobile.core.persistence.you.SavedStation
import com.valroto.fts.mobile.network.sps.SpsUserPreferencesRepository
import com.valroto.fts.mobile.network.spsauth.model.interests.UserInterest
import com.valroto.fts.mobile.network.spsauth.model.interests.UserInterestResult

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

open class UserPreferencesViewModel(
    private val youData: YouData,
    private val loggingProvider: TimberLoggingProvider,
    protected val userPreferencesRepository: SpsUserPreferencesRepository,
    private val configData: ConfigData,
    private val scope: CoroutineScope,
    private val savedInterestsDataHolder: SavedInterestsDataHolder,
) : ViewModel() {
    /**
     * Starts as Loading; after that, only Success values are ever written here.
     */
    private val _userPreferencesState = mutableStateOf<UserPreferencesState>(UserPreferencesState.Loading)
    /**
     * The same MutableState object is exposed, so a write from outside changes
     * _userPreferencesState too.
     */
    val userPreferencesState: MutableState<UserPreferencesState> = _userPreferencesState

    init {
        getHomeStation()
    }

    fun getHomeStation() {
        viewModelScope.launch {
            // Each emission drops any loaded interests, the tab choice and dataChanged, so a new
            // home station restarts the page on tab 0 with empty lists until the fetch returns.
            youData.subscribeToHomeStation().collect { homeStation: SavedStation ->
                _userPreferencesState.value = UserPreferencesState.Success(
                    selectedStation = homeStation,
                    userInterestResult = UserInterestResult(emptyList(), emptyList(), emptyList(), emptyList()),
                    dataChanged = false,
                    selectedTab = 0,
                    availableInterests = emptyList(),
                    isDisabled = true,
                    feedbackEmail = configData.getEmailsFeedback()
                )
                loadInterests()
            }
        }
    }

    /** Reads the user's interests and the ones they can add from SPS into the page. */
    fun loadInterests() {
        // Captured before the fetch so the reference check below can tell whether a toggle or a
        // reset replaced the result while the request ran. If the state is not Success yet, this
        // is null and the fetched result is applied to whatever Success state exists afterwards.
        val before = (_userPreferencesState.value as? UserPreferencesState.Success)?.userInterestResult
        viewModelScope.launch {
            val result = try {
                userPreferencesRepository.getUserInterestResult()
            } catch (e: Exception) {
                // On failure the current state is left as it is.
                loggingProvider.error("Unable to load user interests", throwable = e)
                return@launch
            }
            val state = _userPreferencesState.value as? UserPreferencesState.Success ?: return@launch
            // A change the user made meanwhile is newer than this read.
            if (before != null && state.userInterestResult !== before) return@launch
            _userPreferencesState.value = state.copy(
                userInterestResult = result,
                availableInterests = getInterestItemList(state.selectedTab, state.selectedStation, result)
            )
        }
    }

    fun onTabSelected(selectedTab: Int) {
        val state = _userPreferencesState.value as? UserPreferencesState.Success ?: return
        _userPreferencesState.value = state.copy(
            selectedTab = selectedTab,
            availableInterests = getInterestItemList(selectedTab, state.selectedStation, state.userInterestResult)
        )
    }

    /**
     * Tabs 0 and 1 list suggested items and topics whose id is not among the chosen ones, cut to
     * the first 20. Any index other than 0, 1 or 2 gives an empty list. A null userInterests list
     * counts as nothing chosen.
     */
    open fun getInterestItemList(selectedTabIndex: Int, homeStation: SavedStation, userInterests: UserInterestResult): List<UserInterest> = when (selectedTabIndex) {
        0 -> {
            val unselectedSuggestedList = userInterests.suggested.filterNot { suggestedItem ->
                userInterests.userInterests?.any { selectedItem ->
                    selectedItem.id == suggestedItem.id
                } ?: false
            }
            unselectedSuggestedList.take(20)
        }

        1 -> {
            val unselectedTopicsList = userInterests.topics.filterNot { topic ->
                userInterests.userInterests?.any { selectedItem ->
                    selectedItem.id == topic.id
                } ?: false
            }
            unselectedTopicsList.take(20)
        }

        // Stations are not capped. A station is also hidden when its id appears, ignoring case,
        // inside the home call sign, e.g. id "abc" is dropped for call sign "ABC-TV".
        2 -> {
            val unselectedStationsList = userInterests.stations.filterNot { station ->
                userInterests.userInterests?.any { selectedItem ->
                    selectedItem.id == station.id
                } ?: false
            }.filterNot { Station ->
                homeStation.callSign.contains(Station.id, true)
            }
            unselectedStationsList
        }

        else -> {
            emptyList()
        }
    }

    fun onInterestsChanged(changedInterest: UserInterest) {
        if (_userPreferencesState.value is UserPreferencesState.Success) {
            val thisState = _userPreferencesState.value as UserPreferencesState.Success
            var updated = thisState.userInterestResult.userInterests
            val updatedList = (updated?.toMutableList() ?: mutableListOf())

                // Toggle: drop the interest if it is already selected, otherwise add it
                updated?.find { it.id == changedInterest.id }.let {
                    // When no entry has this id, it is null, so the index is -1 and is never used.
                    val index = updated?.indexOf(it) ?: -1

                    // Removes the first matching entry, or appends the interest, which also covers
                    // a null list.
                    it?.let { updatedList.removeAt(index) } ?: updatedList.add(changedInterest)
                }

            val newState =
                thisState.userInterestResult.copy(userInterests = updatedList)
            _userPreferencesState.value = thisState.copy(
                userInterestResult = newState,
                dataChanged = true,
                availableInterests = getInterestItemList(thisState.selectedTab, thisState.selectedStation, newState)
            )
            // The state is updated before saving, so the page shows the toggle at once while
            // dataChanged stays true until the save finishes.
            saveInterests(updatedList)
        }
    }

    /** Saves the user's interests to SPS, then keeps them on the device. */
    private fun saveInterests(interests: List<UserInterest>) {
        // Uses the injected scope instead of viewModelScope, so the save is not tied to this
        // ViewModel's lifetime.
        scope.launch {
            try {
                userPreferencesRepository.setUserInterests(interests)
                // Reached only after the remote write succeeds; each interest is reduced to its
                // display name and type for the copy kept on the device.
                savedInterestsDataHolder.save(ArrayList(interests.map { SavedInterest(it.displayName, it.type) }))
                (_userPreferencesState.value as? UserPreferencesState.Success)?.let { _userPreferencesState.value = it.copy(dataChanged = false) }
            } catch (e: Exception) {
                // A failure at either step leaves dataChanged true, and a failure in the local
                // save can leave the remote write done without the local copy.
                loggingProvider.error("Unable to save user interests", throwable = e)
            }
        }
    }
}
