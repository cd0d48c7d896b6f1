package com.valroto.fts.mobile.android.ui.player

import com.valroto.fts.mobile.player.PlayerProvider

/**
 * Turns on mini-player mode for the given player provider.
 *
 * @param playerProvider The player provider on which mini-player mode is enabled.
 */
public fun enableMiniPlayer(playerProvider: PlayerProvider) {
  // Passing true turns mini-player mode on.
  playerProvider.setMiniPlayerOn(true)
}
