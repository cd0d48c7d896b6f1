/*
 * Picks how to leave the player by window width. Compact windows collapse the player; wider
 * windows update the system bars and dismiss the mini player instead.
 */
package com.valroto.fts.mobile.android.ui.player

import androidx.window.core.layout.WindowSizeClass
import androidx.window.core.layout.WindowWidthSizeClass

class CollapsePlayerInternalAction(
    private val windowSize: WindowSizeClass,
    private val onCollapsePlayer: () -> Unit,
    private val onUpdateSystemBars: (Boolean, Boolean) -> Unit,
    private val isDarkThemEnabled: Boolean,
    private val onDismissMiniPlayerInternal: () -> Unit,
) : () -> Unit {

    override fun invoke() {
        // windowSize is captured at construction, so a new instance is needed to follow a width
        // change.
        if (windowSize.windowWidthSizeClass == WindowWidthSizeClass.COMPACT) {
            onCollapsePlayer()
        } else {
            onUpdateSystemBars(
                true,
                isDarkThemEnabled,
            )
            onDismissMiniPlayerInternal()
        }
    }
}
