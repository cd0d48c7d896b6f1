/*
 * Describes the user-preferences screen as either Loading or a Success snapshot of the selected
 * station, the interest data and the screen flags.
 */
package com.valroto.fts.mobile.android.ui.viewmodels

import com.valroto.fts.mobile.core.persistence.you.SavedStation
import com.valroto.fts.mobile.network.spsauth.model.interests.UserInterest
import com.valroto.fts.mobile.network.spsauth.model.interests.UserInterestResult

sealed class UserPreferencesState {
    data class Success(
        val selectedStation: SavedStation,
        val userInterestResult: UserInterestResult,
        val dataChanged: Boolean,
        val selectedTab: Int,
        val availableInterests: List<InterestItem>,
        val isDisabled: Boolean,
        val feedbackEmail: String?,
    ) : UserPreferencesState() {
        /**
         * Recomputed on each read; drops interests whose id matches the station call sign ignoring
         * case, e.g. "wxyz" against "WXYZ", and gives an empty list when userInterests is null.
         */
        val filteredUserInterests: List<UserInterest>
            get() = userInterestResult.userInterests
                ?.filterNot { it.id.lowercase() == selectedStation.callSign.lowercase() } ?: emptyList()
    }

    data object Loading : UserPreferencesState()
}
