/*
 * Plays a queue of streams in a TV player hosted as a child fragment, reports playback errors and
 * moves through the queue. onCreateView copies the stream list and start index from the arguments
 * into the view model. onResume then plays the entry at the current index, so the arguments must
 * supply a stream first. When a video-on-demand item completes, the listener advances that same
 * index, so playback loops through the list.
 */
package com.valroto.fts.android.ui.watch

import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.commit
import androidx.fragment.app.viewModels

import errors.ErrorDetails
import reporting.ErrorReporter

import com.valroto.android.video.playback.player.ext.tv.FoxBaseTVPlayerFragment
import com.valroto.android.video.playback.player.ext.tv.mediasession.FoxPlayerMediaSession
import com.valroto.android.video.player.DebugLogger
import com.valroto.android.video.player.ParcelablePlayItemParameters
import com.valroto.android.video.player.args.ErrorEvent
import com.valroto.android.video.player.args.ParcelableEventListener
import com.valroto.android.video.player.args.PlayerEvent
import com.valroto.android.video.player.args.StreamMedia

import com.valroto.fts.android.R
import com.valroto.fts.android.databinding.WatchFragmentBinding

import base.BaseFragment

/**
Fragment for watching content on TV.
@see com.valroto.fts.android.ui.watch.FoxWatchViewModel
 */
class FoxWatchFragment : BaseFragment(R.layout.watch_fragment) {

    private lateinit var binding: WatchFragmentBinding
    override val viewModel: FoxWatchViewModel by viewModels()
    /**
     * This single listener is passed to every player the factory creates. Its parcel methods write
     * nothing, so a parcelled copy carries no state of its own.
     */
    private val eventListeners = arrayListOf<ParcelableEventListener>(object : ParcelableEventListener() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {}

        // Playback, load and live-metadata errors all go through reportError after the base
        // handling runs.
        override fun onPlaybackError(errorEvent: ErrorEvent) {
            super.onPlaybackError(errorEvent)
            reportError(errorEvent)
        }

        override fun onPlaybackLoadError(errorEvent: ErrorEvent) {
            super.onPlaybackLoadError(errorEvent)
            reportError(errorEvent)
        }

        override fun onLiveAssetMetadataError(errorEvent: ErrorEvent) {
            super.onLiveAssetMetadataError(errorEvent)
            reportError(errorEvent)
        }

        override fun onVideoOnDemandContentComplete(event: PlayerEvent) {
            super.onVideoOnDemandContentComplete(event)
            with(viewModel) {
                // Advances with wraparound: with three streams, index 2 goes back to 0 and index 1
                // goes to 2.
                currentIndex = if (currentIndex == streamList.size - 1) 0 else currentIndex.plus(1)
                playStream(streamList[currentIndex])
            }
        }

        fun reportError(errorEvent: ErrorEvent) {
            // Live and live-restart share the "live" tag, and a missing stream or any other media
            // type is reported as "unknown".
            val mediaType = when (errorEvent.streamMedia?.mediaType) {
                StreamMedia.MediaType.VideoOnDemand -> "vod"
                StreamMedia.MediaType.Live,
                StreamMedia.MediaType.LiveRestart -> "live"

                else -> "unknown"
            }
            // Missing stream fields become empty values, so the report body always holds the same
            // six keys.
            val videoId = errorEvent.streamMedia?.id.orEmpty()
            val videoTitle = errorEvent.streamMedia?.title.orEmpty()

            val logs = errorEvent.debugLogger?.logs.orEmpty()

            val msgBody = mapOf(
                "videoType" to mediaType,
                "videoId" to videoId,
                "videoTitle" to videoTitle,
                "errorCode" to errorEvent.errorCode.toString(),
                "isPlayerException" to errorEvent.isPlayerException,
                "debugLogs" to logs
            )

            // The same error is passed both wrapped and as the cause.
            val errorWrapper = ErrorDetails(errorEvent.error, 0)
            ErrorReporter.getInstance().report(
                error = errorWrapper,
                msg = null,
                cause = errorEvent.error,
                msgBody = msgBody
            )
        }
    })

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.watch_fragment, container, false)
        binding = WatchFragmentBinding.bind(view)

        // A "streamList" key takes precedence over "stream". With neither key, or with a null
        // single stream, the view model keeps its current list and index.
        arguments?.let { bundle ->
            if (bundle.containsKey("streamList")) {
                val streamList =
                    bundle.getParcelableArrayList<ParcelablePlayItemParameters>("streamList")
                // The start index defaults to 0 and is stored without checking it against the list
                // size.
                val startIndex = bundle.getInt("startIndex", 0)
                viewModel.apply {
                    this.streamList = streamList?.map { it.streamMedia }?.toList()!!
                    currentIndex = startIndex
                }
            } else if (bundle.containsKey("stream")) {
                val parcelableStream =
                    bundle.getParcelable<ParcelablePlayItemParameters>("stream")
                if (parcelableStream != null) {
                    viewModel.apply {
                        streamList = listOf(parcelableStream.streamMedia)
                        currentIndex = 0
                    }
                }
            }
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Plays the current stream again on each resume, so returning to the screen restarts the
        // player at the stored index.
        with(viewModel) {
            playStream(streamList[currentIndex])
        }
    }

    fun playStream(streamMedia: StreamMedia) {
        with(viewModel) {
            val fragment = playerFactory.create(streamMedia, requireContext(), eventListeners, false)
            // Each new player gets its own media session, built from the current context.
            fragment.setMediaSession(FoxPlayerMediaSession.Builder(requireContext(), "player log string").build())
            // Commits through the child manager, so the player lives inside this fragment and is
            // not added to the back stack.
            childFragmentManager.commit {
                disallowAddToBackStack()
                setReorderingAllowed(true)
                // replace, so each call removes the previous player fragment from the container.
                replace(R.id.empty_fragment_container, fragment)
            }
        }
    }
}
