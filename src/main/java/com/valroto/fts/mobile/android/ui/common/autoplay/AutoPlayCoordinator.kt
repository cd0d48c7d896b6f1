package com.valroto.fts.mobile.android.ui.common.autoplay

import androidx.compose.ui.geometry.Rect
import androidx.lifecycle.viewmodel.internal.CloseableCoroutineScope
import coil3.decode.DecodeUtils
import com.valroto.fts.mobile.android.ui.player.PlayerState
import com.valroto.fts.mobile.core.logging.TimberLoggingProvider
import com.valroto.fts.mobile.player.PlayerSetupManager
import com.valroto.fts.mobile.player.model.VideoInfo
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Coordinates the auto-play state and logic, independent of the composables.
 */
class AutoPlayCoordinator(
    private val scope: CloseableCoroutineScope,
    private val playerSetupManager: PlayerSetupManager,
    private val loggingProvider: TimberLoggingProvider
) {
    data class ItemPosition(val bounds: Rect, val videoInfo: VideoInfo)

    /**
     * Visibility is compared with a strict greater-than, so an item exactly 51 percent visible
     * does not qualify.
     */
    private val VISIBILITY_THRESHOLD = 51f

    private val _activeAutoPlayId = MutableStateFlow<String?>(null)
    val activeAutoPlayId: StateFlow<String?> = _activeAutoPlayId.asStateFlow()

    private val _activePlayerState = MutableStateFlow<PlayerState?>(null)
    val activePlayerState: StateFlow<PlayerState?> = _activePlayerState.asStateFlow()

    private var currentPlaybackPositionMs: Long = 0L
    val playbackPositionListener = PlaybackPositionListener { positionMs ->
        currentPlaybackPositionMs = positionMs
    }

    private var debounceJob: Job? = null
    private var setupJob: Job? = null

    // Registered autoplay items by id, with their on-screen bounds.
    val itemPositions = mutableMapOf<String, ItemPosition>()
    var viewportBounds: Rect = Rect.Zero
    var viewportTopPadding = 0f
    var viewportBottomPadding = 0f

    var isPaused = false

    /**
     * Set to true when the miniplayer is visible. This prevents the autoplay logic
     * from re-triggering while the miniplayer is active.
     */
    var isMiniPlayerActive = false

    /**
     * Set to true when the live widget is visible.
     */
    var isLiveWidgetVisible: Boolean = false

    fun evaluateAndPlay() {
        // While the miniplayer, the live widget or a pause is active, autoplay stops
        // and any active player is cleared.
        if (isMiniPlayerActive || isPaused || isLiveWidgetVisible) {
            if (_activeAutoPlayId.value != null) clearActivePlayer()
            return
        }

        // With no measured viewport or no registered items the target is null, which clears any
        // active player below.
        val newTargetId = if(viewportBounds != Rect.Zero && itemPositions.isNotEmpty()) {
            // This comparator will sort items based on their screen position (top to bottom,
            // left to right).
            val positionComparator =
                compareBy<Map.Entry<String, ItemPosition>>({ it.value.bounds.top }, { it.value.bounds.left })

            // Ties on top are broken by left, so side-by-side items in one row pick the leftmost
            // first.
            itemPositions.entries
                // 1. Sort all items by their position on the screen.
                .sortedWith(positionComparator)
                // 2. Find the first item in this order that we can start playing.
                .find { (_, itemPosition) ->
                    val visibilityPercentage = DecodeUtils.calculateVisibilityPercentage(
                        clipRect = itemPosition.bounds,
                        bounds = viewportBounds,
                        clipBottomPadding = viewportBottomPadding,
                        clipTopPadding = viewportTopPadding
                    )

                    // Start playing if it's more than 51% visible.
                    visibilityPercentage > VISIBILITY_THRESHOLD
                }
                // 3. Get the ID of that first item, or null if no eligible items were found.
                ?.key
        } else {
            null
        }

        // Re-evaluating with the same target does nothing, so repeated calls during scrolling keep
        // the current player and its position.
        if (newTargetId != _activeAutoPlayId.value) {
            // It's a different item, so clear the old player and set up a new one.
            val videoInfo = newTargetId?.let { itemPositions[it]?.videoInfo }
            // A target id whose entry vanished from itemPositions is treated like no target and
            // clears the player.
            if (newTargetId != null && videoInfo != null) {
                _activeAutoPlayId.value = newTargetId
                currentPlaybackPositionMs = 0L // Reset position for the new video
                _activePlayerState.value = PlayerState.Loading
                // The previous setup is cancelled first so a slower setup for an old item cannot
                // finish after the new one.
                setupJob?.cancel()
                this.setupJob = scope.launch {
                    _activePlayerState.value = playerSetupManager.setUpPlayer(videoInfo)
                }
            } else {
                // No eligible item, clear any active player.
                clearActivePlayer()
            }
        }
    }

    fun clearActivePlayer() {
        // Cancelling setup before nulling the state keeps a pending setup from acting for an item
        // that is no longer active.
        setupJob?.cancel()
        _activeAutoPlayId.value = null
        _activePlayerState.value = null
        currentPlaybackPositionMs = 0L // Reset position on clear
    }

    /**
     * Tears down everything; after this the coordinator holds no items, so evaluateAndPlay yields
     * no target until items are registered again.
     */
    fun release() {
        debounceJob?.cancel()
        setupJob?.cancel()
        itemPositions.clear()
        clearActivePlayer()
    }
}
