package com.valroto.fts.mobile.core.persistence

import android.content.Context
import com.valroto.fts.mobile.android.R
import com.valroto.fts.mobile.core.persistence.you.SavedStation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * What the user chose for the You tab: the home station.
 */
interface YouData {
    fun subscribeToHomeStation(): Flow<SavedStation>

    suspend fun getHomeStation(): SavedStation
}

/**
 * The home station starts as the app's default station (res/values/urls_phonemore.xml).
 */
class YouDataProvider(context: Context) : YouData {
    private val homeStation = MutableStateFlow(
        SavedStation(
            callSign = context.getString(R.string.default_home_station),
            strikeIu = context.getString(R.string.default_home_station_ad_unit),
            adTagBaseUrl = context.getString(R.string.ad_tag_base_url),
        )
    )

    override fun subscribeToHomeStation(): Flow<SavedStation> = homeStation

    override suspend fun getHomeStation(): SavedStation = homeStation.value
}
