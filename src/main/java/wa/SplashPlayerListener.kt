/*
 * Dismisses the splash through the activity's model when playback reaches STATE_ENDED or any
 * player error occurs. The buffering, ready and idle states are ignored.
 */
package wa

import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.valroto.fts.android.ui.SplashActivity

/** Ends the splash when its video ends, or cannot be played. */
class SplashPlayerListener(private val activity: SplashActivity) : Player.Listener {
    override fun onPlaybackStateChanged(playbackState: Int) {
        if (playbackState == Player.STATE_ENDED) activity.model.dismissSplash()
    }

    override fun onPlayerError(error: PlaybackException) {
        activity.model.dismissSplash()
    }
}
