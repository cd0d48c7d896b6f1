package com.valroto.fts.mobile.android.ui.player

/**
 * Event handler for full-screen changes of the video player. Whatever the new
 * full-screen state is, [onExitFullScreen] is called.
 *
 * @param onExitFullScreen Called whenever the full-screen state changes.
 * @return A handler taking the new full-screen state.
 */
public fun exitFullScreenActionsLambda(
  onExitFullScreen: () -> Unit
): (isFullScreen: Boolean) -> Unit =
  { _: Boolean ->
    onExitFullScreen()
  }
