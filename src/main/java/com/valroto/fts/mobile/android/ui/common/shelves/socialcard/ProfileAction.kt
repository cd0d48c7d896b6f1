/*
 * Request and reply types for the profile changes a social card asks for.
 */
package com.valroto.fts.mobile.android.ui.common.shelves.socialcard

import com.valroto.fts.mobile.core.profile.FavoriteElement

/**
 * What a card asks of the user's profile.
 */
sealed interface ProfileAction {
    /**
     * Carries the favourite element whose pinned state should flip.
     */
    data class TogglePin(val element: FavoriteElement) : ProfileAction
}

/**
 * Whether the element is saved after the action, and what went wrong if it failed.
 */
data class ProfileActionResult(val isSaved: Boolean, val error: Throwable? = null)
