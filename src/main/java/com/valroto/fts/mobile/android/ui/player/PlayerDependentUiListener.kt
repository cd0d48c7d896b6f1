/*
 * Copies each isPlaying change from a media3 Player into a Compose MutableState, so readers of it
 * recompose.
 */
package com.valroto.fts.mobile.android.ui.player

import androidx.compose.runtime.MutableState
import androidx.media3.common.Player

class PlayerDependentUiListener(private val isPlaybackInProgress: MutableState<Boolean>) :
    Player.Listener {
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        isPlaybackInProgress.value = isPlaying
    }
}
