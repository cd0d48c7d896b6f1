package com.valroto.fts.mobile.android.ui.viewmodels

import com.valroto.fts.mobile.core.logging.TimberLoggingProvider
import com.valroto.fts.mobile.core.persistence.ConfigData
import com.valroto.fts.mobile.core.persistence.YouData
import com.valroto.fts.mobile.core.persistence.you.SavedStation
import com.valroto.fts.mobile.network.sps.SpsUserPreferencesRepository
import com.valroto.fts.mobile.network.spsauth.model.interests.UserInterestResult
import kotlinx.coroutines.CoroutineScope

class SearchUserPreferencesViewModel(
    youData: YouData,
    loggingProvider: TimberLoggingProvider,
    userPreferencesRepository: SpsUserPreferencesRepository,
    configData: ConfigData,
    scope: CoroutineScope
) : UserPreferencesViewModel(youData, loggingProvider, userPreferencesRepository, configData, scope) {

    /**
     * Order is kept as suggested, then topics, then stations. Duplicates across lists stay in.
     */
    override fun getInterestItemList(position: Int, homeStation: SavedStation, userInterests: UserInterestResult): List<InterestItem> {
        fun InterestItem.belongsHome(): Boolean = when (type) {
            // Drops only stations whose id equals the home call sign exactly. The match is
            // case-sensitive, unlike filteredUserInterests.
            InterestItemType.Stations -> id != homeStation.callSign
            else -> true
        }
        return (userInterests.suggested.asSequence() + userInterests.topics + userInterests.stations)
            .filter(InterestItem::belongsHome)
            .toList()
    }
}
