/*
 * Hosts a FoxTVPlayer inside a Leanback video fragment for TV and keeps the controls overlay, the
 * live-stream key feedback and the saved playback state in step with it. Subclasses supply the
 * analytics listener, client properties and UI listeners through abstract getters. A caller packs
 * the arguments with addBaseFragmentArgs, and onCreate reads them back, failing if the main
 * parameters are absent. onCreateView builds the player on the fragment's view and wires its
 * listeners and loaders, and onStart then adds the event listeners and starts playback. Player
 * state goes to a file in onSaveInstanceState and comes back in onCreate, and onDestroy detaches
 * the player and deletes that file unless the activity is only being recreated.
 */
package com.valroto.android.video.playback.player.ext.tv;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.leanback.app.ProgressBarManager;
import androidx.leanback.app.VideoSupportFragment;
import androidx.leanback.app.VideoSupportFragmentGlueHost;

import com.valroto.android.video.playback.player.ext.tv.mediasession.FoxPlayerMediaSession;
import com.valroto.android.video.player.DefaultPlayerFragmentParameters;
import com.valroto.android.video.player.DefaultPlayerFragmentPlayItemParameters;
import com.valroto.android.video.player.FoxPlayer;
import com.valroto.android.video.player.FoxPlayerSaveState;
import com.valroto.android.video.player.ParcelableParameters;
import com.valroto.android.video.player.ParcelablePlayItemParameters;
import com.valroto.android.video.player.PlayerParameters;
import com.valroto.android.video.player.analytics.FoxClientProperties;
import com.valroto.android.video.player.analytics.FoxVideoAnalyticsListener;
import com.valroto.android.video.player.args.ParcelableEventListener;
import com.valroto.android.video.player.args.PlayerEvent;
import com.valroto.android.video.player.args.StreamMedia;
import com.valroto.android.video.player.views.FoxPlayerBaseViewUI;

import java.io.File;
import java.util.List;

import adapter.PlayerAdapter;

/**
 * Base class for the TV player fragments
 */

public abstract class FoxBaseTVPlayerFragment extends VideoSupportFragment {

    /**
     * Bundle keys: the first two carry the fragment arguments, the last two the saved player state
     * and play item across recreation.
     */
    private static final String ARGS_PARAMETERS = "ARGS_PARAMETERS";
    private static final String ARGS_PLAY_PARAMETERS = "ARGS_PLAY_PARAMETERS";
    private static final String FOX_PLAYER_STATE_KEY = "FOX_PLAYER_STATE";
    private static final String PLAY_ITEM_PARAMETERS_STATE_KEY = "PLAY_ITEM_PARAMETERS_STATE_KEY";

    /**
     * Message code the handler acts on; startFadeTimer posts it and cancels any earlier copy.
     */
    private static final int START_FADE_OUT = 1;

    // Time to wait before fading the fragment
    private static final int OVERLAY_FADE_TIME = 5000; // Milliseconds
    private FoxTVPlayer player;
    private PlayerParameters.Parameters parameters;
    private ParcelablePlayItemParameters playParameters;
    /**
     * Non-null only after a restore in onCreate or a save in onSaveInstanceState; while non-null,
     * onStart does not call play.
     */
    private Parcelable playerState;
    @Nullable private FoxPlayerMediaSession mediaSession;
    /**
     * Kept by hand because showControlsOverlay does not set it; the key listener reads it to
     * decide whether DPAD_UP hides the overlay.
     */
    private boolean isControlsOverlayVisible;
    /**
     * Set false on pause so the delayed fade is ignored and the overlay stays up; set true again
     * on play.
     */
    boolean mFadingEnabled = true;
    /**
     * The overlay hides only when a START_FADE_OUT message arrives while fading is enabled;
     * returning true marks every message as handled.
     */
    private final Handler mHandler = new Handler(msg -> {
        if(msg.what == START_FADE_OUT && mFadingEnabled) {
            hideControlsOverlay(true);
        }
        return true;
    });

    private ImageView mBackgroundGradient;

    private Group playbackControlsGroup;
    private TextView liveFeedbackView;

    /**
     * Starts as INVISIBLE, so a hide before any show is not forwarded to the player.
     */
    private int notifiedVisibility = View.INVISIBLE;

    /**
     * Reset in onCreateView for each new player, so setupAnalyticListeners registers listeners
     * once per player rather than on every onStart.
     */
    private boolean analyticListenersAdded;

    /**
     * Looks up the group once and caches it; returns null while the fragment has no view and no
     * cached value.
     */
    private Group getPlaybackControlsGroup() {
        final View view = getView();
        if(playbackControlsGroup == null && view != null) {
            playbackControlsGroup = view.findViewById(R.id.playback_controls_group);
        }
        return playbackControlsGroup;
    }

    /**
     * Same lazy lookup and caching as the controls group, for the text view that shows live-stream
     * feedback.
     */
    private TextView getLiveFeedbackView() {
        final View view = getView();
        if(liveFeedbackView == null && view != null) {
            liveFeedbackView = view.findViewById(R.id.live_feedback_view);
        }
        return liveFeedbackView;
    }

    /**
     * Add all the {@link Bundle} arguments that are needed for the fragment
     *
     * @param args               The bundle to add the parameters to
     * @param parameters         The main player parameters
     * @param playItemParameters Parameters for playing a specific item
     */
    public static void addBaseFragmentArgs(@NonNull Bundle args,
                                           @NonNull DefaultPlayerFragmentParameters parameters,
                                           @Nullable DefaultPlayerFragmentPlayItemParameters playItemParameters) {
        // Required: onCreate throws IllegalStateException if this entry is missing.
        args.putParcelable(ARGS_PARAMETERS, new ParcelableParameters(parameters));

        // The play item is optional; without it onStart starts nothing until play is called.
        if (playItemParameters != null) {
            args.putParcelable(ARGS_PLAY_PARAMETERS, new ParcelablePlayItemParameters(playItemParameters));
        }
    }

    /**
     * Called by onCreateView while building the player and by setupAnalyticListeners and
     * onDestroy, so implementations must be ready before the view is created.
     */
    public abstract FoxVideoAnalyticsListener getVideoAnalyticsListener();
    public abstract FoxClientProperties getClientProperties();
    public abstract FoxPlayer.EventListener getEventListener();
    public abstract FoxPlayer.OnBackButtonClickedListener getBackButtonClickedListener();
    public abstract FoxPlayer.OnControlsVisibilityChangedListener getControlsVisibilityChangedListener();
    public abstract FoxPlayerBaseViewUI.ShowControlsListener getShowControlsListener();

    /**
     * Shows the controls overlay together with the background gradient
     */
    @Override
    public void showControlsOverlay(boolean startDelay) {
        // mBackgroundGradient is set in onCreateView, so showing or hiding the overlay needs the
        // view to exist.
        mBackgroundGradient.setVisibility(View.VISIBLE);
        super.showControlsOverlay(startDelay);
        notifyVisibilityChange(View.VISIBLE);
    }

    @Override
    public void hideControlsOverlay(boolean runAnimation) {
        mBackgroundGradient.setVisibility(View.INVISIBLE);
        // Cleared before the superclass call, so the key listener sees the overlay as hidden
        // whatever the animation is doing.
        isControlsOverlayVisible = false;
        super.hideControlsOverlay(runAnimation);
        notifyVisibilityChange(View.INVISIBLE);
    }

    /**
     * Forwards a visibility value to the player only when it differs from the last one sent, so
     * repeated show or hide calls do not notify it again.
     */
    private synchronized void notifyVisibilityChange(int visibility) {
        if (visibility == notifiedVisibility) {
            return;
        }
        notifiedVisibility = visibility;
        player.onVisibilityChange(visibility);
    }
    /**
     * Enable or disable display of closed captioning
     *
     * @param enable Flag set to true when CC needs to display during playback
     */
    public void enableClosedCaptions(boolean enable) {
        player.setClosedCaptioning(enable);
    }

    public long getContentPosition() {
        return player.getContentPosition();
    }

    /**
     * The total duration in milliseconds for the current {@link StreamMedia} asset.
     *
     * @return The duration in Milliseconds
     */
    public long getCurrentDuration() {
        return player.getCurrentDuration();
    }

    /**
     * The current position in milliseconds for the current {@link StreamMedia} asset.
     *
     * @return The position in Milliseconds
     */
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public long getDuration() {
        return player.getDuration();
    }

    public long getExoCurrentPosition() {
        return player.getExoCurrentPosition();
    }

    /**
     * Returns the state of closed caption status.
     * @return True if closed caption is active, otherwise false.
     */
    public boolean isClosedCaptioning() {
        return player.isClosedCaptioning();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = requireArguments();
        // Written by addBaseFragmentArgs; requireArguments throws if no arguments were set at all.
        this.parameters = args.getParcelable(ARGS_PARAMETERS);

        if (parameters == null) {
            throw new IllegalStateException("Parameters must be set on FoxBaseTVPlayerFragment. Use newInstance method.");
        }

        // The key is only present when addBaseFragmentArgs got a play item.
        if (args.containsKey(ARGS_PLAY_PARAMETERS)) {
            this.playParameters = args.getParcelable(ARGS_PLAY_PARAMETERS);
        }
        final Context context = getContext();
        // On recreation the saved values replace those from the arguments: player state is read
        // from the file written in onSaveInstanceState, and the play item from the bundle, so
        // playback resumes the last item played rather than the initial one.
        if (savedInstanceState != null && context != null) {
            this.playerState = (FoxPlayerSaveState.fromFile(context, FoxBaseTVPlayerFragment.FOX_PLAYER_STATE_KEY));
            this.playParameters = savedInstanceState.getParcelable(PLAY_ITEM_PARAMETERS_STATE_KEY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mBackgroundGradient = view.findViewById(R.id.background_gradient);
        // Passed as the last constructor argument of the player below.
        final VideoSupportFragmentGlueHost fullscreenClicked = new VideoSupportFragmentGlueHost(this);

        final ProgressBar progressBar = view.findViewById(R.id.progress_bar);

        // Apply the progressbar to the imported progressbar view
        final ProgressBarManager progressBarManager = getProgressBarManager();
        progressBarManager.enableProgressBar();
        progressBarManager.setProgressBarView(progressBar);

        // A zero delay makes the progress bar visible at once rather than after the manager's
        // default delay.
        progressBarManager.setInitialDelay(0);
        progressBarManager.show();

        // We do not use the default background
        this.setBackgroundType(BG_NONE);

        // The root view does not take focus, so D-pad keys reach the player's own views and
        // listeners.
        view.setFocusable(false);
        view.setFocusableInTouchMode(false);
        setControlsOverlayAutoHideEnabled(true);

        // Create the player on this fragment's view
        analyticListenersAdded = false;
        // Built with the restored playerState, which is null on first creation; the player gets
        // this fragment's view and surface and is tied to the fragment lifecycle.
        player = new FoxTVPlayer(getContext(),
                getLifecycle(),
                getVideoAnalyticsListener(),
                getClientProperties(),
                parameters.playBackInterceptor(),
                parameters.callTimeOutMs(),
                parameters.connectTimeOutMs(),
                parameters.readTimeOutMs(),
                view,
                parameters.shouldShowPlayerControls(),
                parameters.shouldEnableClosedCaptions(),
                parameters.shouldEnableEnhancedClosedCaptions(),
                getSurfaceView(),
                playerState,
                fullscreenClicked
        );

        // Consumes key-up events to show the overlay, and lets key-down events through to the
        // player.
        player.addOnKeyListener((v, keyCode, event) -> {
            // With && binding tighter, the branch is taken for DPAD_UP while the overlay is
            // visible or for any action other than ACTION_UP. Example: DPAD_UP key-up while
            // visible hides the overlay and returns true; any ACTION_DOWN returns false; OK key-up
            // while hidden falls through and shows the overlay.
            if(keyCode == KeyEvent.KEYCODE_DPAD_UP &&
                    isControlsOverlayVisible || event.getAction() != KeyEvent.ACTION_UP) {
                if (isControlsOverlayVisible &&
                        keyCode == KeyEvent.KEYCODE_DPAD_UP &&
                        event.getAction() == KeyEvent.ACTION_UP) {
                    hideControlsOverlay(true);
                    return true;
                }
                return false;
            }
            // Any other key-up shows the overlay and restarts the five-second fade timer.
            showControlsOverlay(true);
            isControlsOverlayVisible = true;
            startFadeTimer();
            return true;
        });

        // Selecting a control keeps the overlay up and restarts the fade timer, except while an ad
        // is playing or no adapter exists.
        player.addControlSelectedListener((viewHolder, item, data) -> {
            final PlayerAdapter playerAdapter = player.getPlayerAdapter();
            if (playerAdapter != null && !playerAdapter.isPlayingAd()) {
                showControlsOverlay(true);
                startFadeTimer();
            }
        });
        // Key Press overrides for Live
        player.setLiveOnKeyListener(new View.OnKeyListener() {

            // Replaces every view in the controls group with one feedback message; the fade timer
            // later hides the overlay, and the visibility listener below restores the controls.
            private void setLiveFeedbackVisibility(int stringId) {
                if(getPlaybackControlsGroup() == null || getLiveFeedbackView() == null) {
                    return;
                }
                // While a message is already shown, later key presses change neither the text nor
                // the timer.
                if(getLiveFeedbackView().getVisibility() == View.VISIBLE) {
                    return;
                }
                final View view = getView();
                for (int viewId : getPlaybackControlsGroup().getReferencedIds()) {
                    if(view != null) {
                        view.findViewById(viewId).setVisibility(View.INVISIBLE);
                    }
                }

                getLiveFeedbackView().setText(stringId);
                getLiveFeedbackView().setVisibility(View.VISIBLE);
                startFadeTimer();
            }

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down is examined; media keys are consumed here so on live content they
                // show a message instead of acting, and every other key returns false for other
                // handlers.
                if(event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_MEDIA_PLAY:
                        case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                        case KeyEvent.KEYCODE_MEDIA_PAUSE:
                            setLiveFeedbackVisibility(R.string.live_play_pause_feedback);
                            return true;
                        case KeyEvent.KEYCODE_MEDIA_REWIND:
                        case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                            setLiveFeedbackVisibility(R.string.live_rw_ff_feedback);
                            return true;
                        default:
                            return false;
                    }
                }
                return false;
            }
        });

        // Onscreen debug info if requested by the parameters
        player.setDebugMode(parameters.shouldStartWithDebugInfo());

        // Ad skip button
        player.setShowAdSkipButton(parameters.shouldShowAdSkipButton());

        player.setBackButtonClickedListener(getBackButtonClickedListener());
        player.setShowPlayerControlsListener(getShowControlsListener());

        // When the controls are hidden, the live feedback is removed and every view in the
        // controls group is made visible again, undoing setLiveFeedbackVisibility for the next
        // time the overlay appears.
        player.setControlsVisibilityChangedListener((isVisible) -> {
            if(!isVisible && getPlaybackControlsGroup() != null && getLiveFeedbackView() != null){
                getLiveFeedbackView().setVisibility(View.GONE);
                if(getView() != null) {
                    for (int viewId : getPlaybackControlsGroup().getReferencedIds()) {
                        view.findViewById(viewId).setVisibility(View.VISIBLE);
                    }
                }
            }
            // The subclass listener may be null; it is called for both shown and hidden changes.
            if(getControlsVisibilityChangedListener() != null){
                getControlsVisibilityChangedListener().onControlsVisibilityChanged(isVisible);
            }
        });
        player.setBookMarkIntervalMs(parameters.bookMarkIntervalMs());
        player.setContentTickIntervalMs(parameters.contentTickIntervalMs());
        player.setBufferDurationsMs(parameters.minBufferMs(), parameters.maxBufferMs(),
                parameters.bufferForPlaybackMs(), parameters.bufferForPlaybackAfterRebufferMs());

        // Both loaders are mandatory; a missing one stops view creation with IllegalStateException
        // after the player has already been built.
        if(parameters.mediaMetadataLoader() == null) {
            throw new IllegalStateException("MediaMetadataLoader parameter is required");
        } else {
            player.setMediaMetadataLoader(parameters.mediaMetadataLoader());
        }
        if(parameters.mediaPlaybackLoader() == null) {
            throw new IllegalStateException("MediaPlaybackLoader parameter is required.");
        } else {
            player.setMediaPlaybackLoader(parameters.mediaPlaybackLoader());
        }
        player.setFilmStripLoader(parameters.filmStripLoader());
        player.setBookmarkLoader(parameters.bookmarkLoader());
        player.setConcurrencyMonitor(parameters.concurrencyMonitor());

        player.enableClosedCaptions(parameters.shouldEnableClosedCaptions());
        player.setShowPreviewPassView(parameters.shouldShowPreviewPass());
        // The only place the session reaches the player, so setMediaSession must be called before
        // the view is created to take effect.
        player.setMediaSession(mediaSession);

        player.setMute(parameters.shouldMutePlayback());
        player.reloadCloudConfig();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the subclass event listener is removed; the other listeners added in
        // setupAnalyticListeners stay on the player.
        player.removeEventListener(getEventListener());
        player.setFullScreenClickedListener(null);
        player.setBackButtonClickedListener(null);
        player.setControlsVisibilityChangedListener(null);
        player.setMediaMetadataLoader(null);
        player.setMediaPlaybackLoader(null);
        player.setImaMediaLoader(null);
        player.setMuteButtonClickedListener(null);
        player.setFromRestart(false);
        // Film-strip work is cancelled and its cache offered for deletion before the loader is
        // cleared from the player.
        if (parameters != null && parameters.filmStripLoader() != null) {
            parameters.filmStripLoader().cancelLoadFilmStripRequest();
            parameters.filmStripLoader().maybeDeleteCache(getContext());
        }
        player.setFilmStripLoader(null);
        player.setBookmarkLoader(null);
        player.setConcurrencyMonitor(null);
        final Context context = getContext();
        // True when there is no activity, or when its recreation is not a configuration change.
        if (context != null && (getActivity() == null || !getActivity().isChangingConfigurations())) {
            // The same file name used by toFile and fromFile; it is kept while the activity is
            // recreated for a configuration change, so the new instance restores from it, and
            // deleted otherwise so a later instance does not restore a stale state.
            final String pathname = context.getFilesDir().getAbsolutePath() + "/" + FOX_PLAYER_STATE_KEY;
            File file = new File(pathname);
            if (file.exists()) {
                boolean deleted = file.delete();
                if (deleted) {
                    Log.d("DEBUG_MPF_ANDROID", "Player State Temp File Destroyed");
                    Log.d("DEBUG_MPF_ANDROID", String.format("Pathname: %s", pathname));
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        final Context context = getContext();
        // The player is refreshed first so the newest state is written; with no player the state
        // restored in onCreate is written again.
        if(player != null) {
            playerState = player.getSaveState();
        }

        // Stored in a file under a fixed key rather than in the bundle; the cast requires the
        // player's save state to be a FoxPlayerSaveState.
        if(playerState != null && context != null) {
            ((FoxPlayerSaveState)playerState).toFile(context, FoxBaseTVPlayerFragment.FOX_PLAYER_STATE_KEY);
        }

        // Holds the item from play(), with the position updated by the content-tick listener, so
        // onCreate can restore it.
        outState.putParcelable(PLAY_ITEM_PARAMETERS_STATE_KEY, playParameters);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs before play so the analytics and parameter listeners see the start of playback.
        setupAnalyticListeners();
        // Auto-play happens only without restored state; with state, the player was built from it
        // in onCreateView.
        if(playerState == null && playParameters != null) {
            play(playParameters.getStreamMedia(), playParameters.shouldRestart());
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {

    }

    /**
     * Listeners are added once per player, on the first onStart after it is created, and never
     * removed except the getEventListener one in onDestroy.
     */
    private void setupAnalyticListeners() {
        if (analyticListenersAdded) {
            return;
        }
        analyticListenersAdded = true;
        player.addEventListener(getEventListener());
        // Built-in listener that ties pause and play clicks to the overlay and records the
        // playback position.
        player.addEventListener(new FoxPlayer.EventListener() {
            @Override
            public void onPauseClicked(@NonNull PlayerEvent args) {
                showControlsOverlay(true);
                isControlsOverlayVisible = true;
                // Pausing shows the overlay and turns fading off without starting the timer, so
                // the overlay stays until play is clicked.
                mFadingEnabled = false;
            }

            @Override
            public void onPlayClicked(@NonNull PlayerEvent args) {
                showControlsOverlay(true);
                isControlsOverlayVisible = true;
                // The timer is restarted before fading is re-enabled; both happen in this
                // callback, so the next fade message finds fading on.
                startFadeTimer();
                mFadingEnabled = true;
            }

            @Override
            public void onVideoOnDemandContentTick(@NonNull PlayerEvent args) {
                // The position goes into the play item's StreamMedia, so a state saved later
                // resumes from it; a null position only logs and keeps the previous value.
                Long contentPosition = args.getContentPosition();
                if (contentPosition != null) {
                    playParameters.getStreamMedia().setContentPosition(contentPosition);
                } else {
                    Log.d("DEBUG_MPF_ANDROID", "getContentPosition is null");
                }
            }
        });

        // Listeners from the parameters come last; a null list adds nothing.
        final List<ParcelableEventListener> eventListeners = parameters.eventListeners();
        if(eventListeners != null) {
            for (ParcelableEventListener eventListener : eventListeners) {
                player.addEventListener(eventListener);
            }
        }
    }

    private void startFadeTimer() {
        // Removing the pending message first makes the timer restart rather than stack. Example:
        // calls at 0 ms and 3000 ms give a single fade at 8000 ms.
        mHandler.removeMessages(START_FADE_OUT);
        mHandler.sendEmptyMessageDelayed(START_FADE_OUT, OVERLAY_FADE_TIME);
    }

    /**
     * Writes the current state to the file, reads it back and logs whether the two compare equal;
     * any exception is logged and swallowed.
     */
    private void testSerializationDeserialization(@Nullable Context context) {
        if (context == null) {
            return;
        }
        try {
            Log.d("TEST-SAVE-INSTANCE", "FoxBaseTvPlayerFragment:: onSavedInstanceState() toFile()");
            ((FoxPlayerSaveState)playerState).toFile(context, FoxBaseTVPlayerFragment.FOX_PLAYER_STATE_KEY);
            FoxPlayerSaveState playerStateFromFile = FoxPlayerSaveState.fromFile(context, FoxBaseTVPlayerFragment.FOX_PLAYER_STATE_KEY);
            boolean equal = playerState.equals(playerStateFromFile);
            Log.d("TEST-SAVE-INSTANCE", "object from disk is " + playerStateFromFile);
            Log.d("TEST-SAVE-INSTANCE", "playerState == playerStateFromFile: " + equal);
        } catch (Exception e) {
            Log.d("TEST-SAVE-INSTANCE", "Exception " + e.getMessage());
        }
    }

    public void play(@NonNull StreamMedia streamMedia, boolean restart) {
        // Recorded first so onSaveInstanceState keeps the item now playing, not the one from the
        // arguments.
        playParameters = new ParcelablePlayItemParameters(streamMedia, restart);
        // The restart flag is passed to the player before play is called with the media.
        player.setFromRestart(restart);
        player.play(streamMedia);
    }

    public void pauseVODPlayback() {
        if (player != null) {
            player.pausePlayback();
            // Like a pause click, this shows the overlay, marks it visible and turns fading off;
            // resumeVODPlayback leaves fading as it is.
            showControlsOverlay(true);
            isControlsOverlayVisible = true;
            mFadingEnabled = false;
        }
    }

    public void resumeVODPlayback() {
        if (player != null) {
            player.resumePlayback();
        }
    }



    /**
     * The flag goes straight to setMute, so true mutes playback; nothing happens before the player
     * exists.
     */
    public void setStreamMutedPlayback(boolean isIOTPlayer) {
        if(player != null) {
            player.setMute(isIOTPlayer);
        }
    }

    public void setMediaSession(@Nullable FoxPlayerMediaSession mediaSession) {
        // Only stores the session; it reaches the player in onCreateView.
        this.mediaSession = mediaSession;
    }
}
