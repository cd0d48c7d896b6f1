/*
 * Acts as a DataStore corruption handler: when the preferences file can't be read, the exception
 * is dropped and empty preferences are used, so every stored value is lost.
 */
package com.valroto.fts.mobile.core.di

import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences

// Replaces corrupted preferences with an empty set
object PreferencesCorruptionHandler : (CorruptionException) -> Preferences {
    override fun invoke(it: CorruptionException): Preferences = emptyPreferences()
}
