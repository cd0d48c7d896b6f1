/*
 * Plays a single video stream full screen with ExoPlayer and hides the playback controls. The
 * stream URI comes from the streamList fragment argument. The player is first built in
 * onViewCreated. After that it is released and rebuilt with the lifecycle: on API 23 and below it
 * lives from onResume to onPause, and above 23 from onStart to onStop. Before each release the
 * position and play flag are copied into fields, and initializePlayer restores them, so playback
 * continues where it stopped. The null checks in onStart and onResume keep a second player from
 * being built right after onViewCreated.
 */
package com.valroto.fts.android.ui.watch

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import com.valroto.fts.android.R
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.util.Util
import base.BaseFragment
import com.valroto.fts.android.databinding.FullScreenVideoViewBinding

class ExoWatchFragment : BaseFragment(R.layout.full_screen_video_view) {

    /**
     * Stream URI string taken from the arguments; while it is null, initializePlayer sets no media
     * item.
     */
    private var streamList: String? = null

    /**
     * Millisecond position carried across player rebuilds; 0 starts the stream from the beginning.
     */
    private var playbackPosition: Long = 0L
    private var player: SimpleExoPlayer? = null
    private var playWhenReady:Boolean = true

    private lateinit var binding: FullScreenVideoViewBinding

    override val viewModel : FoxWatchViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
            val views = inflater.inflate(R.layout.full_screen_video_view, container, false)

            val id = R.id.player_view
            val view: View? = views.findViewById(id)
            // A layout without player_view fails here with an exception naming the resource,
            // rather than later at the cast.
            if (view == null) {
                val missingId = views.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: $missingId")
            }

            // The root must be a ConstraintLayout and the found view a PlayerView, or these casts
            // throw ClassCastException.
            binding =
                FullScreenVideoViewBinding((views as ConstraintLayout), view as PlayerView)

            arguments?.let {
                // When the argument is missing, the current value is kept rather than cleared.
                streamList = it.getString("streamList")?: streamList
            }

            return binding.root
    }

    override fun onPause() {
        super.onPause()
        if (Util.SDK_INT <= 23) {
            player?.run {
                // Position and play flag are saved before release so the player rebuilt in
                // onResume (onStart above 23) resumes from the same point.
                playbackPosition = this.currentPosition
                this@ExoWatchFragment.playWhenReady = this.playWhenReady
                release()
            }
            // Clearing the reference lets the null check in onResume build a fresh player instead
            // of keeping a released one.
            player = null
        }
    }

    override fun onStop() {
        super.onStop()
        if (Util.SDK_INT > 23) {
            player?.run {
                playbackPosition = this.currentPosition
                this@ExoWatchFragment.playWhenReady = this.playWhenReady
                release()
            }
            player = null
        }
    }

    override fun onStart() {
        super.onStart()
        // On the first start after onViewCreated a player already exists, so this builds one only
        // after onStop has released the previous player.
        if (Util.SDK_INT > 23 && player == null) {
            initializePlayer()
        }
    }

    override fun onResume() {
        super.onResume()
        if (Util.SDK_INT <= 23 && player == null) {
            initializePlayer()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.playerView.hideController()
        // With the controller disabled, touches on the view do not bring the controls back.
        binding.playerView.useController = false
        initializePlayer()
    }

    private fun initializePlayer() {
        val newPlayer = SimpleExoPlayer.Builder(requireContext())
            .build()
        newPlayer.apply {
            playWhenReady = this@ExoWatchFragment.playWhenReady
            // Seeks within window 0 to the saved position; a player released at 42,000 ms comes
            // back at 42,000 ms.
            seekTo(0, playbackPosition)
            prepare()
            // REPEAT_MODE_ALL restarts the stream each time it reaches its end.
            repeatMode = Player.REPEAT_MODE_ALL
        }
        binding.playerView.player = newPlayer
        val mediaItem = streamList?.let {
            MediaItem.Builder()
                .setUri(Uri.parse(it))
                .build()
        }

        if (mediaItem != null) {
            // setMediaItem replaces the player's content and starts it at the given position, so
            // the saved position is applied to the stream itself.
            newPlayer.setMediaItem(mediaItem, playbackPosition)
        }

        // Stored last, so the lifecycle checks see a non-null player only once it is fully set up.
        player = newPlayer

    }
}
