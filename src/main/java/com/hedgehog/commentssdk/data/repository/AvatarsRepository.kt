/*
 * Fetches the avatar manifest, and sets or clears the current user's avatar on the server.
 * updateAvatar and removeAvatar share one path: the server call first, then a cached copy of the
 * user with the new photo, then CommentsSdk.refreshCurrentUserAvatarUrl. Because of that order,
 * the cache and the URL change only when the server call returns without throwing. Every public
 * method prints and then rethrows any exception, so callers still see the failure.
 */
package com.hedgehog.commentssdk.data.repository

import android.util.Log

import com.hedgehog.commentssdk.CommentsSdk
import com.hedgehog.commentssdk.data.api.ApiClient
import com.hedgehog.commentssdk.data.api.ApiService
import com.hedgehog.commentssdk.data.api.request_data.UpdateAvatarRequestBody
import com.hedgehog.commentssdk.data.domain.AvatarManifest
import com.hedgehog.commentssdk.data.domain.User
import com.hedgehog.commentssdk.data.object_manager.ManageableObjectIdBuilder
import com.hedgehog.commentssdk.data.object_manager.ObjectManager

internal object AvatarsRepository {

    private val apiService: ApiService = ApiClient.instance

    /**
     * Replaces the current user's cached user object with a copy carrying the
     * given profile photo.
     */
    private fun updateCurrentUserProfilePhotoInCache(photoName: String?) {
        // Does nothing when no user id is known, or when the user is not in the cache.
        val userId = AuthRepository.currentUserId() ?: return
        val userTypeName = User::class.simpleName ?: return
        // Builds the same key that ObjectManager.fullIdOf builds for a User, e.g. id "42" gives
        // "42~user".
        val fullUserId = ManageableObjectIdBuilder.buildFullIdFromIdAndType(
            objectId = userId,
            objectType = userTypeName,
        )
        // Marking the entry as recently used keeps it from being evicted while the copy is built.
        val cachedUser = (ObjectManager.objects[fullUserId] as? User)?.also { user ->
            ObjectManager.manageObjectOnQueue(fullUserId)
        } ?: return

        // Copies every field and changes only profilePhoto. addObject overwrites by default and
        // tells listeners unless the new user equals the cached one.
        ObjectManager.addObject(
            User(
                id = cachedUser.id,
                name = cachedUser.name,
                username = cachedUser.username,
                profilePhoto = photoName,
                rank = cachedUser.rank,
                status = cachedUser.status,
                badgeImage = cachedUser.badgeImage,
                flavor = cachedUser.flavor,
                tenant = cachedUser.tenant,
                promoted = cachedUser.promoted,
                manageableId = cachedUser.manageableId,
            ),
            triggerEvent = true,
        )
    }

    suspend fun fetchAvatars(): AvatarManifest? {
        try {
            val response = apiService.getAvatars()
            // Returns null rather than throwing when the response has no body.
            val manifest = response.body()?.value

            Log.d("Analysis", "fetchAvatars: categories=${manifest?.categories}")
            manifest?.avatars?.forEach { avatar ->
                Log.d("Analysis", "avatar: id=${avatar.id}, category=${avatar.category}, label=${avatar.label}")
            }
            Log.d("Analysis", "fetchAvatars: total avatars=${manifest?.avatars?.size}")

            return manifest
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
    }

    suspend fun updateAvatar(avatar: String?) {
        try {
            apiService.updateAvatar(UpdateAvatarRequestBody(avatar))
            updateCurrentUserProfilePhotoInCache(avatar)
            CommentsSdk.refreshCurrentUserAvatarUrl()
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
    }

    suspend fun removeAvatar() {
        try {
            // A null avatar clears it on the server, and the cached user's profilePhoto is set to
            // null to match.
            apiService.updateAvatar(UpdateAvatarRequestBody(null))
            updateCurrentUserProfilePhotoInCache(null)
            CommentsSdk.refreshCurrentUserAvatarUrl()
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
    }
}
