/*
 * Standalone helpers: one merges legacy shared preferences into DataStore preferences, one builds
 * top bar state from a saved station and a feature flag, and one filters blocked users by a search
 * text.
 */
package com.valroto.fts.mobile.core.persistence

import androidx.datastore.migrations.SharedPreferencesView
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey

import com.valroto.fts.mobile.android.ui.viewmodels.main.MainViewModel
import com.valroto.fts.mobile.android.ui.viewmodels.main.TopBarUiState
import com.valroto.fts.mobile.core.cloud.flags.FeatureFlag
import com.valroto.fts.mobile.core.cloud.flags.TopNavDoodleConfig
import com.valroto.fts.mobile.core.persistence.you.SavedStation
import com.hedgehog.commentssdk.data.domain.UserAuthData
import com.hedgehog.commentssdk.data.object_manager.ObjectManager
import com.hedgehog.commentssdk.view_models.BlockedUserInfo

/**
 * Keys already in currentData keep their current values, and only missing keys are copied, each
 * typed by its runtime value. Values of any other type, including null, are skipped. Example:
 * current {a}, shared {a, b} keeps a unchanged and copies b.
 */
fun migrateSharedPreferences(view: SharedPreferencesView, currentData: Preferences): Preferences {
    // only shared preferences whose keys are not already present in the current data are copied over
    val mockExistingData: List<String> = currentData
        .asMap()
        .keys
        .map {
            it.name
        }

    val sharedPreferences = view.getAll() as Map<String, Any?>
    val filterSharedPrefs = sharedPreferences.filterKeys {
        !mockExistingData.contains( it )
    }

    return currentData.toMutablePreferences().apply {
        filterSharedPrefs.forEach { (key, value) ->
            when (value) {
                is Boolean -> this[booleanPreferencesKey(key)] = value
                is Float -> this[floatPreferencesKey(key)] = value
                is Int -> this[intPreferencesKey(key)] = value
                is Long -> this[longPreferencesKey(key)] = value
                is String -> this[stringPreferencesKey(key)] = value
                is Set<*> -> {
                    // Shared preferences store sets only as string sets, so the elements are taken
                    // as strings.
                    @Suppress("UNCHECKED_CAST")
                    this[stringSetPreferencesKey(key)] = value as Set<String>
                }
            }
        }
    }.toPreferences()
}

/**
 * The doodle configuration is read from the view model's cloud provider on every call.
 */
fun buildTopBarUiState(station: SavedStation, mainViewModel: MainViewModel): TopBarUiState {
    return TopBarUiState(
        currentStation = station,
        config = mainViewModel.cloudProvider.getObjectFeatureFlag(
            name = FeatureFlag.TOP_NAV_DOODLE_ENABLED,
            type = TopNavDoodleConfig::class.java
        )
    )
}

fun filterBlockedUsers(blockedUsers: List<BlockedUserInfo>, query: String): List<BlockedUserInfo> {
    // A blank query, including an empty one, returns the input list as is.
    if (query.isBlank()) return blockedUsers

    return blockedUsers.filter {
        var name = it.user.name
        // Looks up the stored auth data object by a fixed id and the type's simple name; this
        // lookup runs again for every user in the list.
        val savedUserAuthData = UserAuthData::class.simpleName?.let { typeName ->
            val fullId = ObjectManager.objectIdBuilder.buildFullIdFromIdAndType("user_auth_data", typeName)
            (ObjectManager.objects[fullId] as? UserAuthData)?.also {
                ObjectManager.manageObjectOnQueue(fullId)
            }
        }
        savedUserAuthData?.let { data ->
            if (data.userId == it.user.id) {
                name = data.displayName
            }
        }
        // Matching ignores case and accepts any substring.
        name.contains(query, true)
    }
}
