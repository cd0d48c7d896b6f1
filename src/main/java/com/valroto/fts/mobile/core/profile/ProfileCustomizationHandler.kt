/*
 * Keeps the set of saved ids in one private preferences file and mirrors it in a StateFlow, so
 * reads come from memory and observers see every change. Saving and removing both go through
 * update, which builds the new set under the instance lock and writes it to preferences before
 * publishing it.
 */
package com.valroto.fts.mobile.core.profile

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * The user's saved items, by id. They are kept on this device, in the app's preferences.
 */
class ProfileCustomizationHandler(context: Context) {
    private val prefs = context.getSharedPreferences("profile_favorites", Context.MODE_PRIVATE)
    private val saved = MutableStateFlow(prefs.getStringSet(SAVED_IDS, null).orEmpty().toSet())

    /**
     * Emits whether id is saved, then emits again only when that answer flips; saving or removing
     * other ids doesn't re-emit.
     */
    fun getSaveState(id: String): Flow<Boolean> = saved.map { id in it }.distinctUntilChanged()

    fun isElementSaved(id: String): Boolean = id in saved.value

    /**
     * Adding an id that is already saved gives an equal set, so the StateFlow emits nothing.
     */
    fun setFavorite(element: FavoriteElement): Result<Unit> = update { it + element.favoriteId }

    fun removeFavorite(element: FavoriteElement): Result<Unit> = update { it - element.favoriteId }

    @Synchronized
    private fun update(change: (Set<String>) -> Set<String>): Result<Unit> = runCatching {
        val ids = change(saved.value)
        prefs.edit().putStringSet(SAVED_IDS, ids).apply()
        // This runs last, so if any earlier step throws, the flow keeps the old set and the Result
        // is a failure.
        saved.value = ids
    }

    private companion object {
        const val SAVED_IDS = "saved_ids"
    }
}
