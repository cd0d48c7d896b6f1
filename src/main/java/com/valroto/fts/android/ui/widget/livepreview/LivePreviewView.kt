/*
 * Shows a live stream as either a preview card or a fullscreen pane, chosen from a styled
 * attribute at construction, and swaps its still image for an embedded player while it holds
 * focus. setData fills the text and image and asks the view model to load the stream. When the
 * stream is ready, or when focus arrives, createWatchFragment builds a player fragment and commits
 * it into the container through the host fragment's child fragment manager, which is captured on
 * attach. Clicking the focus target fetches the stream, logs a selection event and navigates to
 * the watch screen. On detach the player fragment is removed at once and the reference is dropped.
 */
package com.valroto.fts.android.ui.widget.livepreview

import hc.AnalyticsTracker
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.commit
import androidx.fragment.app.commitNow
import androidx.fragment.app.findFragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import androidx.recyclerview.widget.RecyclerView
import com.valroto.android.video.playback.player.ext.tv.FoxTVPlayerFragment
import com.valroto.android.video.playback.player.ext.tv.mediasession.FoxPlayerMediaSession
import com.valroto.android.video.player.ParcelablePlayItemParameters
import com.valroto.android.video.player.args.ParcelableEventListener
import com.valroto.fts.android.R
import mc.ConfigInteractor
import kc.SearchResultPage
import content.PreviewMode
import image.StationImageLoader
import javax.inject.Inject
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import model.LivePreviewItem
import navigation.NavigationCommand
import va.ScreenRouter
import ra.BaseApplication
import network.NetworkErrorDelegate
import preview.BasePreviewView
import preview.LivePreviewViewModel

class LivePreviewView : BasePreviewView {
    @Inject lateinit var configInteractor: ConfigInteractor
    @Inject lateinit var networkErrorDelegate: NetworkErrorDelegate
    @Inject lateinit var screenRouter: ScreenRouter

    // The fields above are set before the view model is built from them.
    init {
        (context.applicationContext as BaseApplication).inject(this)
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this line must
     * stay below the init block; reading a lateinit field before injection throws
     * UninitializedPropertyAccessException.
     */
    private val viewModel = LivePreviewViewModel(configInteractor = configInteractor, screenRouter = screenRouter)
    /**
     * Runs on the main dispatcher, so the click handler and content loading can touch views when
     * they resume.
     */
    private val bindingScope = MainScope()

    /**
     * Holds the styled attribute value: only LAYOUT_CARD picks the card layout, and any other
     * value picks the fullscreen one.
     */
    private var layoutMode = LAYOUT_CARD
    private var player: FoxTVPlayerFragment? = null
    /**
     * Captured in onAttachedToWindow and null before the first attach; while it is null,
     * createWatchFragment still builds a player but commits nothing.
     */
    private var childFragmentManager: FragmentManager? = null

    /**
     * The same list is handed to every player this view creates, so each player's errors reach the
     * reporter.
     */
    private val eventListeners = arrayListOf<ParcelableEventListener>(LivePreviewErrorListener())

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Launched on the main dispatcher, so initialize starts only after the constructor,
        // including the inflation below, has returned.
        MainScope().launch {
            viewModel.initialize()
        }

        val styledAttrs = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.LivePreview,
            0, 0
        )

        try {
            // Reads index 0 of the LivePreview styleable and falls back to the card layout when
            // the attribute is unset; the finally block recycles the array even if the read
            // throws.
            layoutMode = styledAttrs.getInteger(
                0,
                LAYOUT_CARD
            )
        } finally {
            styledAttrs.recycle()
        }

        if (layoutMode == LAYOUT_CARD) {
            // Card layout: the view itself takes focus
            viewModel.previewMode = PreviewMode.Card
            isFocusable = true
            isFocusableInTouchMode = true
            LayoutInflater.from(context).inflate(R.layout.live_preview, this)

            focusTarget = this
            titleView = findViewById(R.id.live_preview_title)
            descriptionView = findViewById(R.id.live_preview_description)
            imageView = findViewById(R.id.live_preview_image)
            focusedBorderView = findViewById(R.id.live_preview_focused_border)
            viewSwitcher = findViewById(R.id.live_preview_view_switcher)
            playerContainer = findViewById(R.id.live_preview_player_container)
        } else {
            // Fullscreen layout: the watch button takes focus
            viewModel.previewMode = PreviewMode.Fullscreen
            isFocusable = false
            isFocusableInTouchMode = false
            LayoutInflater.from(context).inflate(R.layout.live_preview_fullscreen, this)

            focusTarget = findViewById(R.id.fullscreen_stream_watch_button)
            titleView = findViewById(R.id.fullscreen_stream_title)
            descriptionView = findViewById(R.id.fullscreen_stream_description)
            imageView = findViewById(R.id.fullscreen_stream_thumbnail)
            focusedBorderView = null
            viewSwitcher = findViewById(R.id.fullscreen_stream_pager)
            playerContainer = findViewById(R.id.fullscreen_stream_player_container)
        }

        // Gaining focus starts the player early; if the stream is not loaded yet,
        // createWatchFragment does nothing and onStreamMediaReady below retries.
        focusTarget.setOnFocusChangeListener { _, hasFocus -> if (hasFocus) createWatchFragment() }
        focusTarget.setOnClickListener {
            bindingScope.launch {
                val streamMedia = viewModel.fetchStreamMedia(context)
                // A null fetch result ends the click with no analytics event and no navigation.
                if (streamMedia != null) {
                    // For position 3 the component position is sent as "1,3", and the in-component
                    // position is always "1,1".
                    val params = listOf(
                        AnalyticsTracker.AnalyticsParam("selected_item_type", "live video"),
                        AnalyticsTracker.AnalyticsParam("selected_item_title", viewModel.streamMedia?.title.toString()),
                        AnalyticsTracker.AnalyticsParam("selected_component_position", "1,${viewModel.position}"),
                        AnalyticsTracker.AnalyticsParam("selected_item_in_component_position", "1,1")
                    )
                    viewModel.configInteractor.analyticsTracker()
                        .trackEvent(AnalyticsTracker.Event.ItemSelected, viewModel.gridTitle.orEmpty(), params)

                    // The watch screen receives the stream as a parcelable under "stream" and
                    // starts at index 0.
                    val parameters = ParcelablePlayItemParameters(streamMedia, false)
                    val bundle = Bundle()
                    bundle.putParcelable("stream", parameters)
                    bundle.putInt("startIndex", 0)
                    viewModel.screenRouter.navigate(NavigationCommand.Navigate(R.id.watchFragment, bundle))
                }
            }
        }
        // Covers focus arriving before the stream has loaded: the player is created once the data
        // is ready, but only if the target still holds focus.
        viewModel.onStreamMediaReady = {
            if (focusTarget.hasFocus()) {
                createWatchFragment()
            }
        }
    }

    /**
     * Each call builds a fresh player from the view model's factory and replaces whatever fragment
     * the container holds. It does nothing while the stream is unknown or the host's state is
     * saved.
     */
    fun createWatchFragment() {
        val streamMedia = viewModel.streamMedia
        // A screen being left (its fragments' state saved) takes no new player: the one it has is
        // removed when the card leaves the window.
        if (streamMedia != null && childFragmentManager?.isStateSaved != true) {
            val player = viewModel.playerFactory.create(streamMedia, context, eventListeners, true)
            this.player = player

            player?.setMediaSession(
                FoxPlayerMediaSession.Builder(context, "live preview player")
                    .build()
            )

            childFragmentManager?.let { fragmentManager ->
                fragmentManager.commit {
                    // Checked inside the transaction: if the container has left the window, an
                    // empty transaction is committed and the player is never placed.
                    if (playerContainer.isAttachedToWindow) {
                        // Lets the fragment manager reorder and merge this transaction's
                        // operations with other pending ones.
                        setReorderingAllowed(true)
                        // Place the player fragment in its container
                        replace(playerContainer.id, player!!)
                    }
                }
            }

            // Hide the player controls once the player fragment has started
            this.player?.let { fragment ->
                fragment.lifecycleScope.launch {
                    // withStarted suspends until the fragment reaches STARTED and then runs the
                    // block; the coroutine is cancelled with the fragment's lifecycle scope if the
                    // fragment is destroyed first.
                    fragment.lifecycle.withStarted {
                        // Reads the field rather than the captured fragment, so it acts on
                        // whichever player the view holds when the block runs, or on none after
                        // detach.
                        this@LivePreviewView.player?.hideControlsOverlay(false)
                    }
                }
            }

            if (focusTarget.hasFocus()) {
                // Switches to the second child only while the target holds focus; without focus
                // the displayed child stays as it was.
                viewSwitcher.displayedChild = 1
            }
        }
    }

    private val rootRecyclerView: RecyclerView?
        get() {
            var rv: RecyclerView? = null
            var parent = parent
            while (parent != null) {
                if (parent is RecyclerView) {
                    rv = parent
                }
                parent = parent.parent
            }
            return rv
        }

    /**
     * Set in the constructor to either the card itself or the fullscreen watch button, and both
     * the focus and click listeners are attached to it.
     */
    lateinit var focusTarget: View
    private lateinit var titleView: TextView
    private lateinit var descriptionView: TextView
    private lateinit var imageView: ImageView
    private var focusedBorderView: ImageView? = null
    private lateinit var viewSwitcher: ViewSwitcher
    private lateinit var playerContainer: FragmentContainerView

    /**
     * Position and grid title are stored even for null data. Null data hides the view with
     * INVISIBLE, which keeps its layout space, and leaves the earlier text, image and loaded
     * content in place.
     */
    fun setData(data: LivePreviewItem?, position: Int, gridTitle: String?) {
        viewModel.position = position
        viewModel.gridTitle = gridTitle

        if (data != null) {
            visibility = VISIBLE
            // Content is loaded only when present, wrapped as a one-item page that starts at 0.
            if (data.content != null) {
                bindingScope.launch {
                    viewModel.loadContent(
                        context,
                        SearchResultPage(listOf(data.content), 0)
                    )
                }
            }

            titleView.text = data.title
            descriptionView.text = data.description

            // The two branches differ only in withTransformation: true for the card and false for
            // fullscreen.
            if (layoutMode == LAYOUT_CARD) {
                StationImageLoader(context)
                    .load(
                        imageUrl = data.imageUrl,
                        placeholderResourceId = R.drawable.error_card_live_preview,
                        targetView = imageView,
                        withTransformation = true
                    )
            } else {
                StationImageLoader(context)
                    .load(
                        imageUrl = data.imageUrl,
                        placeholderResourceId = R.drawable.error_card_live_preview,
                        targetView = imageView,
                        withTransformation = false
                    )
            }
        } else {
            visibility = INVISIBLE
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // findFragment throws if no fragment hosts this view, so the view must be attached inside
        // a fragment; the manager is refreshed on every attach.
        childFragmentManager = findFragment<Fragment>().childFragmentManager
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        player?.also { player ->
            childFragmentManager!!.commitNow(allowStateLoss = true) {
                remove(player)
            }
            // Cleared so the deferred overlay call in createWatchFragment finds no player and a
            // later detach does not remove it again.
            this.player = null
        }
    }

    companion object {
        /**
         * Attribute value that selects the card layout, also used as the default when the
         * attribute is unset.
         */
        const val LAYOUT_CARD = 0
    }
}
