package com.valroto.fts.mobile.core.persistence

import android.content.Context
import com.valroto.fts.mobile.core.persistence.you.SavedStation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * What the user chose for themselves: their home station.
 */
interface YouData {
    fun subscribeToHomeStation(): Flow<SavedStation>
}

/**
 * Keeps the user's choices and profile details in the app's preferences.
 */
class YouDataProvider(context: Context) : YouData {
    private val prefs = context.getSharedPreferences("you_data", Context.MODE_PRIVATE)

    /** The home station, once the user has one. */
    override fun subscribeToHomeStation(): Flow<SavedStation> = flow {
        prefs.getString(HOME_STATION, null)?.let { emit(SavedStation(it, prefs.getString(HOME_STATION_STRIKE_IU, "").orEmpty())) }
    }

    suspend fun getProfilePreferences(): ProfilePreferences = ProfilePreferences(prefs.getString(PROFILE_EMAIL, null))

    private companion object {
        const val HOME_STATION = "home_station"
        const val HOME_STATION_STRIKE_IU = "home_station_strike_iu"
        const val PROFILE_EMAIL = "profile_email"
    }
}

/**
 * The signed-in profile's details.
 */
data class ProfilePreferences(val email: String?)
