/*
 * Holds the avatar picker's screen state in StateFlows and sends the outcome of each avatar change
 * as a one-shot SharedFlow event. loadAvatars first fills the selection and display name straight
 * away from ObjectManager, then fetches the manifest in viewModelScope and clears the loading flag
 * when the fetch ends. selectAvatar shows the new selection before the repository call returns and
 * puts the earlier value back if the update fails. onAvatarSelected and onResetToDefault both go
 * through selectAvatar.
 */
package com.hedgehog.commentssdk.view_models

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.hedgehog.commentssdk.data.domain.AvatarManifest
import com.hedgehog.commentssdk.data.domain.User
import com.hedgehog.commentssdk.data.domain.UserAuthData
import com.hedgehog.commentssdk.data.object_manager.ObjectManager
import com.hedgehog.commentssdk.data.repository.AuthRepository
import com.hedgehog.commentssdk.data.repository.AvatarsRepository
import com.hedgehog.commentssdk.data.repository.UserRepository

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

internal class AvatarPickerViewModel() : ViewModel() {

    private val _manifest = MutableStateFlow<AvatarManifest?>(null)
    val manifest: StateFlow<AvatarManifest?> = _manifest.asStateFlow()

    private val _isLoading = MutableStateFlow(true)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _hasError = MutableStateFlow(false)
    val hasError: StateFlow<Boolean> = _hasError.asStateFlow()

    // Tracks the user's currently chosen avatar.
    private val _selectedAvatarId = MutableStateFlow<String?>(null)
    val selectedAvatarId: StateFlow<String?> = _selectedAvatarId.asStateFlow()

    private val _userDisplayName = MutableStateFlow<String?>(null)
    val userDisplayName: StateFlow<String?> = _userDisplayName.asStateFlow()

    /**
     * With replay 0 and one extra slot that drops the oldest, emit never suspends, but an event
     * sent while nothing collects is lost.
     */
    private val _avatarUpdatedEvent = MutableSharedFlow<Unit>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val avatarUpdatedEvent: SharedFlow<Unit> = _avatarUpdatedEvent.asSharedFlow()

    private val _avatarUpdateFailedEvent = MutableSharedFlow<Unit>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val avatarUpdateFailedEvent: SharedFlow<Unit> = _avatarUpdateFailedEvent.asSharedFlow()

    fun selectAvatar(id: String?) {
        // This is read before the write, so a rollback restores the value from before this call.
        val previous = _selectedAvatarId.value
        _selectedAvatarId.value = id
        viewModelScope.launch {
            // Persist the selection; roll back to the previous avatar if that fails.
            val updated = UserRepository.updateAvatar(id)
            // Any false result, including the reset with null, triggers the rollback and the
            // failure event.
            if (updated) {
                _avatarUpdatedEvent.emit(Unit)
            } else {
                _selectedAvatarId.value = previous
                _avatarUpdateFailedEvent.emit(Unit)
            }
        }
    }

    /** Loads the avatars on offer, with the signed-in user's current avatar and display name. */
    fun loadAvatars() {
        // The flags are reset before the fetch, so a retry after an error shows loading again.
        _isLoading.value = true
        _hasError.value = false
        val userId = AuthRepository.currentUserId()
        // If no user is signed in, or the User is not in ObjectManager, the selection becomes
        // null.
        _selectedAvatarId.value = userId?.let { ObjectManager.get<User>(it) }?.profilePhoto
        _userDisplayName.value = ObjectManager.get<UserAuthData>("user_auth_data")?.displayName
        viewModelScope.launch {
            // A failed request or an answer without a manifest both show the error text.
            val manifest = runCatching { AvatarsRepository.fetchAvatars() }.getOrNull()
            _manifest.value = manifest
            // Both flags are set in the same coroutine step, after the manifest value.
            _hasError.value = manifest == null
            _isLoading.value = false
        }
    }

    fun onAvatarSelected(id: String) = selectAvatar(id)

    /** Goes back to the letter avatar: the server forgets the user's avatar. */
    fun onResetToDefault() = selectAvatar(null)
}
