package com.hedgehog.commentssdk.view_models.comments

import com.valroto.fts.mobile.android.ui.common.shelves.socialcard.SocialCardActionsHandler
import com.valroto.fts.mobile.core.profile.FavoriteElement

/**
 * Saves or removes [fav] as a favorite, depending on whether it is already saved,
 * using the provided [SocialCardActionsHandler]. On success, invokes [callback]
 * with whether the element is now saved.
 */
suspend fun toggleFavoritePin(
    action: SocialCardActionsHandler,
    fav: FavoriteElement,
    callback: (isLiked: Boolean) -> Unit,
) {
    val customFavoritesHandler = action.customizationHandler
    // The saved state read here picks the call and, on success, the value passed to callback:
    // saved leads to removal and false.
    val removeScope =
        customFavoritesHandler.isElementSaved(fav.favoriteId)
    val response =
        if (removeScope) {
            customFavoritesHandler.removeFavorite(fav)
        } else {
            customFavoritesHandler.setFavorite(fav)
        }

    // On failure callback is never invoked; only a newly created favorite is announced to
    // profileActionObservable.
    if (response.isSuccess) {
        if (!removeScope) {
            action.profileActionObservable.notifyFavoriteCreated(fav)
        }
        callback(!removeScope)
    }
}
