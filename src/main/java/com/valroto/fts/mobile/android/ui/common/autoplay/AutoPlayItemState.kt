/*
 * Holds an autoplay item's active flag and its nullable player state.
 */
package com.valroto.fts.mobile.android.ui.common.autoplay

import com.valroto.fts.mobile.android.ui.player.PlayerState

data class AutoPlayItemState(val isActive: Boolean, val playerState: PlayerState?)
