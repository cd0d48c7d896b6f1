/*
 * Toggles a profile element between saved and not saved through the customization handler, and
 * reports the new state.
 */
package com.valroto.fts.mobile.android.events

import com.valroto.fts.mobile.android.ui.common.shelves.socialcard.ProfileAction
import com.valroto.fts.mobile.android.ui.common.shelves.socialcard.ProfileActionResult
import com.valroto.fts.mobile.core.profile.ProfileCustomizationHandler

/**
 * Carries out what the user asks of their profile, such as pinning a story to their saved items.
 */
class ProfileActionObservable(private val customizationHandler: ProfileCustomizationHandler) {

    suspend fun handleAction(action: ProfileAction): ProfileActionResult = when (action) {
        is ProfileAction.TogglePin -> {
            val wasSaved = customizationHandler.isElementSaved(action.element.favoriteId)
            val result = if (wasSaved) {
                customizationHandler.removeFavorite(action.element)
            } else {
                customizationHandler.setFavorite(action.element)
            }
            // isSaved is the old state, flipped only on success. Saved and removed gives false.
            // Saved but removal failed gives true. Unsaved and set gives true.
            ProfileActionResult(isSaved = wasSaved != result.isSuccess, error = result.exceptionOrNull())
        }
    }
}
