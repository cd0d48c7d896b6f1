/*
 * Shows a PlayerView obtained from its host. The control settings are kept in fields, so
 * applyControls can push them onto each view as it is created. On destroy the view is detached
 * from its parent and dropped, while the player itself stays with the host.
 */
package com.valroto.android.video.playback.player.ext.mobile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.media3.ui.PlayerView

/**
 * The phone player's view as a fragment. Its host (the activity or a parent fragment) owns the
 * player and hands the fragment the player's view; the fragment shows it and sets its controls.
 */
class FoxPlayerFragment : Fragment() {

    /** The host that owns the player. */
    fun interface PlayerViewSource {
        /**
         * Called once for each onCreateView, with the fragment's context.
         */
        fun playerView(context: Context): PlayerView
    }

    private var playerView: PlayerView? = null
    /**
     * Setters called while no view exists only store their value, and onCreateView applies it
     * later.
     */
    private var controlsVisible = true
    private var muteButtonShown = false
    private var inPipMode = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A parent fragment takes precedence over the activity; with neither, error throws
        // IllegalStateException.
        val source = parentFragment as? PlayerViewSource ?: activity as? PlayerViewSource
            ?: error("FoxPlayerFragment needs a host that is a PlayerViewSource")
        return source.playerView(requireContext()).also {
            playerView = it
            applyControls()
        }
    }

    /**
     * Removing the view from its parent means that, if the host hands back the same view later,
     * adding it again does not fail.
     */
    override fun onDestroyView() {
        (playerView?.parent as? ViewGroup)?.removeView(playerView)
        playerView = null
        super.onDestroyView()
    }

    fun setPlayerControlsVisibility(visible: Boolean) {
        controlsVisible = visible
        applyControls()
    }

    /** The mute button shows with the controls (the player view has none of its own). */
    fun setShowMuteButton(show: Boolean) {
        muteButtonShown = show
    }

    /** In picture-in-picture the player shows the video alone, without controls. */
    fun setPIPMode(isInPipMode: Boolean) {
        inPipMode = isInPipMode
        applyControls()
    }

    private fun applyControls() {
        playerView?.apply {
            // Controls are on only when they are visible and not in picture-in-picture. Turning
            // them off also hides any controller already on screen.
            useController = controlsVisible && !inPipMode
            if (!useController) hideController()
        }
    }
}
