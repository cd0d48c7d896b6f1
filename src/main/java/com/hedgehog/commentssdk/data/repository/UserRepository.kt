/*
 * Turns AvatarsRepository.updateAvatar into a Boolean result.
 */
package com.hedgehog.commentssdk.data.repository

/** The signed-in user's profile. */
object UserRepository {
    /** Sets the user's avatar; false when the server refused it. */
    suspend fun updateAvatar(id: String?): Boolean = try {
        AvatarsRepository.updateAvatar(id)
        true
    } catch (e: Exception) {
        false
    }
}
