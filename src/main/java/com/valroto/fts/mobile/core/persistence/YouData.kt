/*
 * Keeps the user's home station, interests and profile email in private SharedPreferences. The
 * home station is read once into a StateFlow that both station getters serve.
 */
package com.valroto.fts.mobile.core.persistence

import android.content.Context
import com.valroto.fts.mobile.android.R
import com.google.gson.Gson
import com.valroto.fts.mobile.core.persistence.you.SavedStation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * What the user chose for themselves: their home station.
 */
interface YouData {
    fun subscribeToHomeStation(): Flow<SavedStation>

    suspend fun getHomeStation(): SavedStation

    /** Keeps the user's interests (SavedInterest) on the device. */
    suspend fun setInterests(interests: List<*>)
}

/**
 * Keeps the user's choices and profile details in the app's preferences. The home station is the
 * one saved there, else the app's default station (res/values/urls_phonemore.xml).
 */
class YouDataProvider(context: Context) : YouData {
    private val prefs = context.getSharedPreferences("you_data", Context.MODE_PRIVATE)

    /**
     * Built once at construction from saved values or resource defaults. adTagBaseUrl always comes
     * from resources, and nothing in this class changes the flow afterwards.
     */
    private val homeStation = MutableStateFlow(
        SavedStation(
            callSign = prefs.getString(HOME_STATION, null) ?: context.getString(R.string.default_home_station),
            strikeIu = prefs.getString(HOME_STATION_STRIKE_IU, null) ?: context.getString(R.string.default_home_station_ad_unit),
            adTagBaseUrl = context.getString(R.string.ad_tag_base_url),
        )
    )

    /**
     * As a StateFlow, it gives new collectors the current station at once and emits only changed
     * values.
     */
    override fun subscribeToHomeStation(): Flow<SavedStation> = homeStation

    override suspend fun getHomeStation(): SavedStation = homeStation.value

    /**
     * Gson serializes the elements by reflection, and the stored JSON replaces any previous list.
     */
    override suspend fun setInterests(interests: List<*>) = prefs.edit().putString(INTERESTS, Gson().toJson(interests)).apply()

    /**
     * The email is null when none was saved.
     */
    suspend fun getProfilePreferences(): ProfilePreferences = ProfilePreferences(prefs.getString(PROFILE_EMAIL, null))

    /**
     * A null email removes the saved one.
     */
    suspend fun setProfilePreferences(preferences: ProfilePreferences) = prefs.edit().putString(PROFILE_EMAIL, preferences.email).apply()

    private companion object {
        const val HOME_STATION = "home_station"
        const val HOME_STATION_STRIKE_IU = "home_station_strike_iu"
        const val PROFILE_EMAIL = "profile_email"
        const val INTERESTS = "interests"
    }
}

/**
 * The signed-in profile's details.
 */
data class ProfilePreferences(val email: String?)
