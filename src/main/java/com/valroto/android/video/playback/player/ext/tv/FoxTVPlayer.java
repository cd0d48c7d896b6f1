/*
 * Drives playback on a TV-style leanback screen. It ties the base player's ExoPlayer to a media
 * player glue, and it runs the curtain and shutter artwork, the ad overlay, the closed caption
 * settings and an optional media session. When the player is initialized, a PlayerAdapter and the
 * glue are built and the media session is connected. Each successful load then attaches the glue
 * to its host and installs a scrubbing listener whose play step makes seeks aware of ad breaks. Ad
 * callbacks set the isInAd, isInAdPod and isInVelnoDexAd flags, and showControls reads them to
 * choose between the ad overlay and the playback controls. Lifecycle callbacks pause and resume
 * only video on demand, and they switch the media session on and off.
 */
package com.valroto.android.video.playback.player.ext.tv;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.app.VideoSupportFragmentGlueHost;
import androidx.leanback.media.PlaybackGlueHost;
import androidx.lifecycle.Lifecycle;

import adapter.PlayerAdapter;
import okhttp3.Interceptor;

import com.valroto.android.video.playback.player.ext.tv.mediasession.FoxPlayerControlDispatcher;
import com.valroto.android.video.playback.player.ext.tv.mediasession.FoxPlayerMediaSession;
import com.valroto.android.video.playback.player.ext.tv.utils.FoxTVPlayerUtils;
import com.valroto.android.video.player.FoxExoPlayer;
import com.valroto.android.video.player.FoxPlayer;
import com.valroto.android.video.player.analytics.FoxClientProperties;
import com.valroto.android.video.player.analytics.FoxVideoAnalyticsListener;
import com.valroto.android.video.player.args.StreamAd;
import com.valroto.android.video.player.args.StreamAds;
import com.valroto.android.video.player.args.StreamBreak;
import com.valroto.android.video.player.args.StreamMedia;
import com.valroto.android.video.player.args.StreamTrackingData;
import com.valroto.android.video.player.extensions.StreamMediaUtils;
import com.valroto.android.video.player.views.FoxPlayerBaseViewUI;
import com.valroto.android.video.player.views.FoxPlayerDebugView;
import com.valroto.android.video.player.views.FoxShutterView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector;
import com.google.android.exoplayer2.ext.mediasession.TimelineQueueNavigator;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.ui.SubtitleView;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Locale;

import kotlin.Unit;

/**
 * Also acts as the show-controls callback: once the player is initialized, it registers itself
 * with the listener given to setShowPlayerControlsListener.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public final class FoxTVPlayer extends FoxPlayer
        implements FoxPlayerBaseViewUI.ShowControlsListener.ShowControlsCallback {

    /**
     * Seek increment used by the media session for fast forward and rewind.
     */
    private static final long DEFAULT_SEEK_MS = 15000;

    // What mHandler reads to hide the film strip. FILM_STRIP_TIMER is the delay in milliseconds,
    // and ZERO is the lower bound used when a live ad break runs past its duration.
    private static final int START_FADE_OUT = 1;
    private static final int FILM_STRIP_TIMER = 2000;
    public static final int ZERO = 0;

    private static final String LOG_TAG_PLAYER_VIEW = "FoxPlayerView";

    private final Context context;
    // Offset added to an ad break's start when playback is sent back into an unplayed break, so it
    // lands 1050 ms before the break. For example, a break starting at 600000 ms is entered at
    // 598950 ms. The same offset is passed to the helpers that look for skipped breaks.
    private final long positionBuffer = -1050L;
    private View mBufferingView;
    private TextView mErrorMessage;
    private PlaybackGlueHost mGlue;
    private FoxTVAdViewUI.OnSkipAdButtonClickedListener mSkipAdListener;
    private FoxTVAdViewUI.OnPlayPauseButtonClickedListener mAdPlayPauseListener;
    private VideoMediaPlayerGlue<PlayerAdapter> mMediaPlayerGlue;
    // Built during field initialization, so it uses the looper of the thread that constructs the
    // player. It consumes every message, but only START_FADE_OUT does anything, and that is to
    // hide the film strip.
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == START_FADE_OUT) {
                showFilmStrip(false);
            }
            return true;
        }
    });

    // When true, onAdStart may build a skip listener for the current ad; set only through
    // setShowAdSkipButton.
    private boolean shouldShowAdSkipButton;
    private boolean shouldShowControls;
    // Set in onAdStart. It is cleared when an ad pod ends, either through adPodEndListener or when
    // a live break runs out in onLiveAdTick.
    private boolean isInAd;
    // Set only through setInAd. While true, showControls shows neither ad nor playback controls,
    // and onStreamMediaSet leaves the glue's controls unchanged.
    private boolean isInVelnoDexAd;
    // True between a pod start that happens outside the ad grace period and the pod's end. It
    // blocks media session seeks and keeps the first-frame callback from showing playback
    // controls.
    private boolean isInAdPod;
    // Armed by onAdStart from the ad's skippable flag, and consumed by skipAdIfNeeded so the skip
    // button is attached only once per ad.
    private boolean adSkipSetup = false;
    // Set by onStop so that the next onResume turns the controls back on.
    private boolean stopped = false;
    // True only when maybePauseVOD actually paused on-demand media, so maybeResumeVOD resumes
    // nothing it did not pause.
    private boolean paused_vod = false;
    private boolean fromRestart;
    // Last value passed to onUpdateContentPosition. It is cached here and forwarded to the glue.
    private long contentPosition;
    private boolean shouldEnableEnhancedClosedCaptions;
    private final FoxTVCurtainRiserView curtainRiserView;
    private final FoxShutterView shutterView;
    private FoxPlayerBaseViewUI.ShowControlsListener showPlayerControlsListener;
    private FoxTVPlayerAdUIDelegate foxTVPlayerAdUIDelegate;
    private FoxTVClosedCaptionSettingsView foxTVClosedCaptionSettingsView;
    private FoxPlayerMediaSession mediaSession;
    private MediaSessionConnector mediaSessionConnector;
    private CountDownTimer previewPassCountDown;
    private FoxTVPlayerUiDelegate foxTVPlayerUiDelegate;
    private FoxControlBarPresenter.OnControlSelectedListener onControlSelectedListener;
    private PlayerAdapter playerAdapter;
    private View.OnKeyListener liveOnKeyListener;
    private View.OnKeyListener onKeyListener;
    private StreamMedia streamMedia;
    private FoxTVAdView mAdLayout;
    private View backgroundView;
    private View playbackView;
    private TextView exitSlateTextView;
    private SurfaceView playerSurfaceView;

    // Expects playbackView to hold the curtain riser view, with the shutter view inside it. Both
    // lookups are used right away, and a missing curtain riser view fails at the next lookup. The
    // ad, error, buffering, background and exit-slate views are only looked up here.
    public FoxTVPlayer(
            Context context,
            Lifecycle lifecycle,
            FoxVideoAnalyticsListener foxVideoAnalyticsListener,
            FoxClientProperties clientProperties,
            Interceptor trackingListener,
            int minLoadMS,
            int maxLoadMS,
            int bufferForPlaybackMS,
            View playbackView,
            boolean shouldShowControls,
            boolean isClosedCaptioning,
            boolean shouldEnableEnhancedClosedCaptions,
            SurfaceView playerSurfaceView,
            Parcelable trackSelectorParameters,
            VideoSupportFragmentGlueHost glue
    ) throws InvalidParameterException {

        // The base player receives the buffer timings, the closed caption flag and the track
        // selector parameters before any view lookup is done here.
        super(context, lifecycle, foxVideoAnalyticsListener, clientProperties, trackingListener, minLoadMS, maxLoadMS, bufferForPlaybackMS, isClosedCaptioning, trackSelectorParameters);

        foxTVPlayerUiDelegate = new FoxTVPlayerUiDelegate();
        this.context = context;
        mGlue = glue;

        this.playbackView = playbackView;
        this.shouldShowControls = shouldShowControls;
        this.playerSurfaceView = playerSurfaceView;
        curtainRiserView = playbackView.findViewById(R.id.fox_tv_curtain_riser);
        shutterView = curtainRiserView.findViewById(R.id.fox_shutter_view);

        mErrorMessage = playbackView.findViewById(R.id.exo_error_message);
        mBufferingView = playbackView.findViewById(R.id.exo_buffering);
        mAdLayout = playbackView.findViewById(R.id.ad_view);
        backgroundView = playbackView.findViewById(R.id.playback_fragment_background);
        exitSlateTextView = playbackView.findViewById(R.id.exit_slate_view);
        foxTVPlayerAdUIDelegate = new FoxTVPlayerAdUIDelegate(mAdLayout, backgroundView);
        // Registration is tried only when the lifecycle has already reached RESUMED. It is
        // attempted again at the end of every successful load.
        if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            addAsListener();
        }
        this.shouldEnableEnhancedClosedCaptions = shouldEnableEnhancedClosedCaptions;
        // The enhanced path shows a caption style settings view loaded from shared preferences.
        // Otherwise captions are just switched on or off from the constructor argument.
        if (shouldEnableEnhancedClosedCaptions) {
            foxTVClosedCaptionSettingsView = playbackView.findViewById(R.id.fox_caption_settings_view);
            foxTVClosedCaptionSettingsView.setParent(this, playbackView);
            foxTVClosedCaptionSettingsView.setCaptionStyleSettingsFromSharedPreferences();
        } else {
            setClosedCaptioning(isClosedCaptioning);
        }
    }

    // Registers this player for restart, go-to-live and closed caption clicks. It does nothing
    // while the glue has not yet been created by onPlayerInitialized.
    private void addAsListener() {
        if (mMediaPlayerGlue != null) {
            mMediaPlayerGlue.addRestartClickedListener(this);
            mMediaPlayerGlue.addGoToLiveClickedListener(this);
            mMediaPlayerGlue.addClosedCaptioningClickedListener(this);
        }
    }

    @Override
    public void clearVideo() {
    }


    @Override
    public void onUpdateContentPosition(long position) {
        // Stored before it is forwarded, so getContentPosition answers even while there is no
        // glue.
        contentPosition = position;
        if (mMediaPlayerGlue != null) {
            mMediaPlayerGlue.setContentPositionOnUpdate(contentPosition);
        }
    }

    @Override
    public void onPlaybackLoadingListener() {
        if (shutterView == null) {
            return;
        }
        // The shutter fades in over one second while loading. The UI delegate gets no glue here,
        // only the curtain riser.
        fadeInShutterImage(1000);

        foxTVPlayerUiDelegate.setUIInformation(null, curtainRiserView, context, streamMedia, fromRestart, isClosedCaptioning());
    }

    @Override
    public void onMediaPeriodCreatedListener() {
        if (streamMedia == null) {
            return;
        }

        final int delay;
        // Live media reveals the picture after one second and other media after two. Without media
        // the shutter stays as it is.
        if (streamMedia.getMediaType().equals(StreamMedia.MediaType.Live)) {
            delay = 1000;
        } else {
            delay = 2000;
        }

        if (shutterView == null) {
            return;
        }

        fadeOutShutterImage(delay);
    }

    @Override
    public void onMediaPlaybackLoadSuccess(StreamMedia streamMedia, StreamTrackingData streamTrackingData, String vpToken, String paToken, String customData, StreamAds ads, String externalId, boolean fromRestart) {
        super.onMediaPlaybackLoadSuccess(streamMedia, streamTrackingData, vpToken, paToken, customData, ads, externalId, fromRestart);

        // The first successful load builds the adapter and glue through onPlayerInitialized, which
        // needs an existing ExoPlayer. The initialized flag is set either way, so later loads
        // reuse the same glue.
        if (!getIsExoPlayerInitialized()) {
            if (getExoPlayer() != null) {
                onPlayerInitialized(getExoPlayer());
            }
            setIsExoPlayerInitialized(true);
        }

        // Attaches the glue to the leanback host. It needs mMediaPlayerGlue to have been created
        // by onPlayerInitialized on this or an earlier load.
        mMediaPlayerGlue.setHost(mGlue);

        this.fromRestart = fromRestart;

        foxTVPlayerUiDelegate.setUIInformation(
                mMediaPlayerGlue,
                curtainRiserView,
                context,
                streamMedia,
                fromRestart,
                isClosedCaptioning()
        );

        // Listeners stored earlier through addControlSelectedListener and addOnKeyListener are
        // handed to the glue only here, so they take effect on the next load.
        if (onControlSelectedListener != null) {
            mMediaPlayerGlue.setOnControlSelectedListener(onControlSelectedListener);
        }

        if (onKeyListener != null) {
            mMediaPlayerGlue.addOnKeyListener(onKeyListener);
        }

        // The live key listener applies only to live-now or live-restart media without DVR. Live
        // DVR media keeps the normal key handling.
        boolean isStreamMediaLive = streamMedia.getIsLiveNow() || streamMedia.getIsLiveRestart();
        if (isStreamMediaLive && !StreamMediaUtils.isLiveDvr(streamMedia)) {
            mMediaPlayerGlue.setLiveOnKeyListener(liveOnKeyListener);
        }

        // mInSeek tracks one scrub gesture. It goes true on the first fast forward or rewind step
        // and back to false when onPlay settles the final position.
        FoxMediaPlayerGlueListener.GlueToPlayerListener glueListener = new FoxMediaPlayerGlueListener.GlueToPlayerListener() {

            private boolean mInSeek;

            @Override
            public void onFastForward(long fastForwardPosition) {

                if (getExoPlayer() == null) {
                    return;
                }

                // Only the first step of a gesture records the scrub start and sends seek events,
                // so the start position is where the gesture began and not an intermediate step.
                if (!mInSeek) {
                    setScrubStartPosition(calculateContentPosition(fastForwardPosition));
                    dispatchPlayerSeekEvents(getCurrentPosition());
                }

                mInSeek = true;

                // Each step updates the content position, the film strip thumbnail and the time
                // bar, and shows the strip. The fade timer restarts, so the strip hides two
                // seconds after the last step.
                updateContentPosition(calculateContentPosition(fastForwardPosition));
                updateFilmStrip(mMediaPlayerGlue, getExoPlayer().getDuration(), fastForwardPosition);
                showFilmStrip(true);
                startFilmStripFadeTimer();
                if (mMediaPlayerGlue != null && mMediaPlayerGlue.getTimeBar() != null) {
                    mMediaPlayerGlue.getTimeBar().setPosition(fastForwardPosition);
                }
            }

            @Override
            public void onRewind(long rewindPosition) {
                if (getExoPlayer() == null) {
                    return;
                }

                // Same first-step handling as fast forward: the scrub start is recorded and seek
                // events are sent once per gesture.
                if (!mInSeek) {
                    setScrubStartPosition(calculateContentPosition(rewindPosition));
                    dispatchPlayerSeekEvents(getCurrentPosition());
                }

                mInSeek = true;

                updateContentPosition(calculateContentPosition(rewindPosition));
                updateFilmStrip(mMediaPlayerGlue, getExoPlayer().getDuration(), rewindPosition);
                showFilmStrip(true);
                startFilmStripFadeTimer();
                if (mMediaPlayerGlue != null && mMediaPlayerGlue.getTimeBar() != null) {
                    mMediaPlayerGlue.getTimeBar().setPosition(rewindPosition);
                }
            }


            @Override
            public void onPlay(long startPosition) {
                // Runs only at the end of a scrub. It decides whether the landing position must be
                // moved into or past an ad break, then reports the seek.
                if (mInSeek) {
                    if (getAds() != null && getAds().getBreaks() != null) {
                        StreamBreak adBreak = FoxTVPlayerUtils.getCurrentAdBreak(startPosition, getAds().getBreaks());
                        // During the grace period, a landing inside a break jumps straight to that
                        // break's end, so no ad plays.
                        if (isAdGracePeriodActive()) {
                            //seek to the end of adBreak that our content position is in
                            if (adBreak != null) {
                                getPlayerSeek(adBreak.getEndPosition());
                            }
                        } else {
                            if (adBreak != null) {
                                // Outside the grace period, landing inside a break that has not
                                // been played seeks 1050 ms before its start and hides the
                                // controls. A break that has already been played is skipped to its
                                // end.
                                int adGroupIndex = FoxTVPlayerUtils.getAdBreakIndex(startPosition, getAds().getBreaks());
                                if (!getPlayedAdGroups()[adGroupIndex]) {
                                    getPlayerSeek(adBreak.getStartPosition() + positionBuffer);
                                    showPlaybackControls(false);
                                } else {
                                    getPlayerSeek(adBreak.getEndPosition());
                                }
                            } else {
                                //normal content position
                                long unseenAdBreakFastForward;
                                long unseenAdBreakRewind;
                                // A positive result means the scrub passed over an unseen break,
                                // going forward or back. Playback is sent to that break first, and
                                // the intended landing is kept as the scrub end position, which
                                // adPodEndListener later hands to the ad UI delegate.
                                unseenAdBreakFastForward = FoxTVPlayerUtils.getUnseenSkippedAdBreakStartTimeInFastForward(startPosition, getScrubStartPosition(), getAds().getBreaks(), getPlayedAdGroups(), positionBuffer);
                                unseenAdBreakRewind = FoxTVPlayerUtils.getUnseenSkippedAdBreakStartTimeInRewind(startPosition, getScrubStartPosition(), getAds().getBreaks(), getPlayedAdGroups(), positionBuffer);

                                if (unseenAdBreakFastForward > 0) {
                                    getPlayerSeek(unseenAdBreakFastForward);
                                    setScrubEndPosition(startPosition);
                                } else if (unseenAdBreakRewind > 0) {
                                    getPlayerSeek(unseenAdBreakRewind);
                                    setScrubEndPosition(startPosition);
                                }
                            }
                        }
                    }
                    // Runs whether or not any ad redirect happened, and also when there are no
                    // ads. The segment seek start and end are reported from the scrub start and
                    // the final position.
                    long contentPosition = calculateContentPosition(startPosition);
                    updateContentPosition(contentPosition);
                    dispatchSegmentSeekStart(startPosition, getScrubStartPosition(), streamMedia);
                    dispatchSegmentSeekEnd(startPosition, contentPosition, streamMedia);
                    mInSeek = false;
                }
            }
        };

        // Connects the scrubbing listener, hides the glue's shutter image and registers the click
        // listeners now that the glue exists.
        mMediaPlayerGlue.setPlayerToGlueListener(glueListener);
        mMediaPlayerGlue.showShutterImage(false);
        addAsListener();
    }

    @Override
    public void onReleasePlayer() {
        if (mMediaPlayerGlue != null) {
            mMediaPlayerGlue.releaseGlue();
        }
    }

    @Override
    public void onRestartClicked() {
        // Does something only with a player and media that has a restart URL. The current stream
        // is stopped and cleared and the curtain is shown before the base class restarts.
        if (getExoPlayer() != null) {
            if (StreamMediaUtils.hasRestartUrl(streamMedia)) {
                showPlaybackControls(false);
                getExoPlayer().stop();
                getExoPlayer().clearMediaItems();
                showCurtainRiser(true);
                super.onRestartClicked();
            }
        }
    }

    @Override
    public void onGoToLiveClicked(final boolean isDVR) {
        if (getExoPlayer() == null) {
            return;
        }

        // Media without DVR is torn down behind the curtain so the base class can load the live
        // stream again. Live DVR media keeps its player, and the base class always receives true.
        if (!StreamMediaUtils.isLiveDvr(streamMedia)) {
            showPlaybackControls(false);
            getExoPlayer().stop();
            getExoPlayer().clearMediaItems();
            showCurtainRiser(true);
        }
        super.onGoToLiveClicked(true);
    }

    @Override
    public void onClosedCaptioningClicked() {
        // Enhanced captions open the settings view and hide the controls before focus moves into
        // it. Otherwise the base class toggles captions.
        if (shouldEnableEnhancedClosedCaptions) {
            foxTVClosedCaptionSettingsView.setVisibility(View.VISIBLE);
            showControls(false);
            foxTVClosedCaptionSettingsView.setInitialFocus();
        } else {
            super.onClosedCaptioningClicked();
        }
    }

    @Override
    public void onIllegalContentBoundaryCrossed(FoxPlayerBaseViewUI.LivePlaybackUI.OnLiveDvrControlsListener.SeekEvent event) {
        // Only INVALID_REWIND produces feedback, a short toast. Every other event is ignored.
        switch (event) {
            case INVALID_REWIND: {
                Toast.makeText(context.getApplicationContext(), context.getString(R.string.error_prev_program_not_dvr_enabled), Toast.LENGTH_SHORT).show();
                break;
            }

            default: {
                break;
            }
        }
    }

    @Override
    public void adPodStartListener(StreamBreak streamBreak, boolean isLive) {
        // A null break is ignored. During the ad grace period the pod is not marked and no ad UI
        // appears.
        if (streamBreak == null) {
            return;
        }
        Log.d("WIP_AD_UI", "FoxTVPlayer::adPodStartListener");
        Log.d("WIP_AD_UI", "StreamBreak: " + streamBreak);
        if (!isAdGracePeriodActive()) {
            isInAdPod = true;

            if (mAdLayout != null) {
                showCurtainRiser(false);
                showPlaybackControls(false);

                // The delegate gets a callback that shows or hides the ad controls. For live
                // breaks the play/pause button is removed, because live ads cannot be paused here.
                foxTVPlayerAdUIDelegate.onAdBreakStart(streamBreak, mAdPlayPauseListener, visible -> {
                    showAdControls(visible);
                    return Unit.INSTANCE;
                });

                if (isLive) {
                    foxTVPlayerAdUIDelegate.setIsLive(isLive);
                    foxTVPlayerAdUIDelegate.removePlayPauseButton();
                }
            }
        }
    }

    @Override
    public void onDispatchFirstFrameRendered() {
        // The curtain is lifted on the first frame. Playback controls are shown only outside an ad
        // pod, because the ad overlay owns the screen during a pod.
        showCurtainRiser(false);
        if (!isInAdPod) {
            showPlaybackControls(shouldShowControls);
        }
    }

    @Override
    public void adPodEndListener(StreamBreak adBreak) {
        // Both ad flags are cleared first, so showControls goes back to the playback controls.
        // onStop calls this with a null break to end a live pod early.
        isInAd = false;
        isInAdPod = false;

        if (mAdLayout != null) {
            foxTVPlayerAdUIDelegate.resetAdProgress();
            // The delegate receives the scrub end position and getPlayerSeek, so it can send
            // playback to the point the viewer scrubbed to before the ad. It can also reset that
            // position through the callback. Showing or hiding the ad controls from the delegate
            // also resumes playback.
            foxTVPlayerAdUIDelegate.onAdBreakEnd(mAdPlayPauseListener, mSkipAdListener, getScrubEndPosition(), this::getPlayerSeek, position -> {
                setScrubEndPosition(position);
                return Unit.INSTANCE;
            }, visible -> {
                showAdControls(visible);
                if (getExoPlayer() != null) {
                    getExoPlayer().setPlayWhenReady(true);
                }
                return Unit.INSTANCE;
            });
            // Dropped so a skip listener from this pod cannot be attached to a later one.
            mSkipAdListener = null;
        }
        showPlaybackControls(shouldShowControls);
    }

    @Override
    public void addEventListener(FoxPlayer.EventListener listener) {
        super.addEventListener(listener);
    }

    @Override
    public void removeEventListener(FoxPlayer.EventListener listener) {
        super.removeEventListener(listener);
    }

    /**
     * Fade in the shutter image
     *
     * @param duration amount of time it takes for the shutter image to fade in
     */
    public void fadeInShutterImage(long duration) {
        // Delegates to the curtain riser, which owns the shutter animation.
        curtainRiserView.fadeInShutter(duration);
    }

    /**
     * Fade out the shutter image
     *
     * @param duration amount of time it takes for the shutter image to fade out.
     */
    public void fadeOutShutterImage(long duration) {
        // The false argument goes to the curtain riser's fade-out call unchanged.
        curtainRiserView.fadeOutShutter(duration, false);
    }

    /**
     * Set the listener that receives this player as its show-controls callback once the player is initialized.
     *
     * @param listener the listener for showing the controls.
     */
    public void setShowPlayerControlsListener(FoxPlayerBaseViewUI.ShowControlsListener listener) {
        showPlayerControlsListener = listener;
    }

    @Override
    public void preparePlayback() {
        super.preparePlayback();
    }

    @Override
    public void showLiveText(FoxPlayerBaseViewUI.LivePlaybackUI.ControlButtonState state) {
        // Needs an existing glue, which is created in onPlayerInitialized.
        mMediaPlayerGlue.changeLiveTextState(state);
    }

    /**
     * Hides the fast forward, live, live badge, rewind and play/pause controls.
     */
    @Override
    public void hideDVRButtons() {
        // Every show method here calls the glue directly, so this must run after
        // onPlayerInitialized.
        FoxPlayerBaseViewUI.LivePlaybackUI.ControlButtonState hidden = FoxPlayerBaseViewUI.LivePlaybackUI.ControlButtonState.STATE_HIDDEN;
        showFastForward(hidden);
        showLive(hidden);
        showLiveBadge(hidden);
        showRewind(hidden);
        showPlayPause(hidden);
    }

    /**
     * Stops the preview pass countdown, and deactivates and releases the media session before
     * destroying the player.
     */
    @Override
    public void onDestroy() {
        // The preview pass countdown is cancelled first. The media session is then deactivated and
        // released, and its connector dropped, before the base class tears down.
        foxTVPlayerUiDelegate.cancelPreviewPass();
        if (mediaSession != null) {
            mediaSession.setActive(false);
            mediaSession.release();
            mediaSessionConnector = null;
        }
        super.onDestroy();
    }

    /**
     * When switching from live DVR content to content without DVR, the DVR controls are hidden.
     *
     * @param oldMedia old media item
     * @param newMedia new media item
     */
    @Override
    public void onDispatchContentBoundary(StreamMedia oldMedia, StreamMedia newMedia) {
        boolean isOldMediaLiveDVR = StreamMediaUtils.isLiveDvr(oldMedia);
        boolean isNewMediaLiveDVR = StreamMediaUtils.isLiveDvr(newMedia);

        //	If previous was live dvr, and next is not, hide the dvr controls and show the live text
        if (isOldMediaLiveDVR && !isNewMediaLiveDVR) {
            FoxPlayerBaseViewUI.LivePlaybackUI.ControlButtonState hidden = FoxPlayerBaseViewUI.LivePlaybackUI.ControlButtonState.STATE_HIDDEN;
            showFastForward(hidden);
            showLive(hidden);
            showLiveBadge(hidden);
            FoxPlayerBaseViewUI.LivePlaybackUI.ControlButtonState enabled = FoxPlayerBaseViewUI.LivePlaybackUI.ControlButtonState.STATE_ENABLED;
            showLiveText(enabled);
        }
    }

    /**
     * Seeks the glue to the given position, pausing the player while seeking.
     *
     * @param time player position we want to seek to
     */
    public static void seekPlayer(FoxTVPlayer player, long time) {
        FoxExoPlayer exoPlayer = player.getExoPlayer();
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(false);
            player.mMediaPlayerGlue.seekTo(time);
            exoPlayer.setPlayWhenReady(true);
        }
    }

    @Override
    public Unit getPlayerSeek(long seekPosition) {
        seekPlayer(this, seekPosition);
        return Unit.INSTANCE;
    }

    @Override
    public FoxPlayer.PlayerType getPlayerType() {
        return FoxPlayer.PlayerType.TV;
    }

    public PlayerAdapter getPlayerAdapter() {
        return playerAdapter;
    }

    @Override
    public void onVodAdTick(long adBreakRemainingMillis, int adBreakElapsedSeconds, StreamBreak streamBreak) {
        if (mAdLayout != null) {
            mAdLayout.setAdBreakProgressIndicator(adBreakElapsedSeconds, streamBreak);
            mAdLayout.setAdDurationTextView(adBreakRemainingMillis);
            skipAdIfNeeded();
        }
    }

    @Override
    public Unit onLiveAdTick(StreamBreak streamBreak) {
        // The delegate keeps its own tick count, which is compared with the break duration. Since
        // the remaining text is multiplied by 1000, both appear to be in seconds.
        foxTVPlayerAdUIDelegate.adTick();
        int adProgress = foxTVPlayerAdUIDelegate.getAdProgress();
        //Ends the ad break once its remaining time has run out.
        if (((long) streamBreak.getDuration() - adProgress) < ZERO && isInAdPod) {
            if (getExoPlayer() != null) {
                onAdBreakEnd();
                adPodEndMissedListener(adProgress);
                isInAdPod = false;
                isInAd = false;
                isInVelnoDexAd = false;
            }
        } else {
            mAdLayout.setAdBreakProgressIndicator(adProgress, streamBreak);
            mAdLayout.setAdDurationTextView((long) (streamBreak.getDuration() - adProgress) * 1000L);
        }
        return Unit.INSTANCE;
    }

    @Override
    public void onLiveAdStart(int adPositionInPod, int totalAdsInPod) {
        // Formats the counter with the default formatting, unlike onAdStart, which passes the
        // default locale.
        mAdLayout.setAdCounterTextView(String.format("Ad %s of %s", adPositionInPod, totalAdsInPod));
    }

    @Override
    public void onAdStart(
            Long totalDurationMillis, long contentPlayheadMillis, StreamBreak streamBreak, StreamAd streamAd, Integer adPositionInPod, Integer totalAdsInPod) {
        // The ad flags are set and the skip button is hidden before the grace period check, so
        // even an ad during the grace period is marked as playing.
        isInAd = true;
        setIsDeviceAdPlayerViewVisible(true);
        mAdLayout.showSkipAdButton(false);
        Log.d("Ad Tracking", "AdStart");
        if (!isAdGracePeriodActive()) {
            // Restarts the glue if the ad starts while paused, so the ad plays.
            if (mMediaPlayerGlue != null && !mMediaPlayerGlue.isPlaying()) {
                mMediaPlayerGlue.play();
            }

            if (mAdLayout != null) {
                // Listeners from the previous ad are detached and cleared before new ones are
                // built, so an ad's buttons act only on that ad.
                mAdLayout.removeSkipAdButtonClickedListener(mSkipAdListener);
                mSkipAdListener = null;
                mAdLayout.removePauseButtonClickedListener(mAdPlayPauseListener);
                mAdPlayPauseListener = null;

                mAdLayout.setAdCounterTextView(String.format(Locale.getDefault(), "Ad %s of %s", adPositionInPod, totalAdsInPod));

                // The skip listener is built only for a known ad inside a pod, with the skip
                // button enabled. It is attached later by skipAdIfNeeded, and only if the ad is
                // skippable.
                if (streamAd != null && shouldShowAdSkipButton && isInAdPod) {
                    mSkipAdListener = () -> {
                        // Skipping reports a seek from the content playhead, moves to the ad's end
                        // position through the adapter, resumes playback and reports the skip with
                        // the positions.
                        dispatchPlayerSeekEvents(contentPlayheadMillis);
                        mMediaPlayerGlue.getPlayerAdapter().seekTo(streamAd.getEndPosition());
                        if (getExoPlayer() != null) {
                            getExoPlayer().setPlayWhenReady(true);
                        }
                        mAdLayout.playClicked();
                        dispatchAdSkipped(getCurrentPosition(), contentPlayheadMillis, streamMedia, streamBreak, streamAd);
                    };

                    adSkipSetup = streamAd.getIsSkippable();
                }

                // Toggles based on whether the glue is playing and keeps the overlay's button
                // state in step. It does nothing without an adapter or glue.
                mAdPlayPauseListener = () -> {
                    if (getPlayerAdapter() == null || mMediaPlayerGlue == null) {
                        return;
                    }
                    if (mMediaPlayerGlue.isPlaying()) {
                        getPlayerAdapter().pause();
                        mAdLayout.pauseClicked();
                    } else {
                        getPlayerAdapter().play();
                        mAdLayout.playClicked();
                    }
                };
                mAdLayout.addPauseButtonClickedListener(mAdPlayPauseListener);
            }
        }
    }

    private void skipAdIfNeeded() {
        // The skip button is attached and shown once per ad: clearing adSkipSetup keeps later
        // ticks from adding the listener again.
        if (mAdLayout != null && shouldShowAdSkipButton && isInAdPod) {
            if (mSkipAdListener != null && adSkipSetup) {
                mAdLayout.addSkipAdButtonClickedListener(mSkipAdListener);
                mAdLayout.showSkipAdButton(true);
                adSkipSetup = false;
            }
        }
    }

    public void pausePlayback() {
        // Public entry points that affect only video on demand, through maybePauseVOD and
        // maybeResumeVOD.
        maybePauseVOD();
    }

    public void resumePlayback() {
        maybeResumeVOD();
    }

    @Override
    public float getFrameRate() {
        return super.getFrameRate();
    }

    @Override
    public int getBitRate() {
        return super.getBitRate();
    }

    @Override
    public void onToggleAudioOnlySwitch(boolean newState) {
    }


    @Override
    public void onSetAdGroupMarkers(long[] adBreakTimesMS, boolean[] playedMarkers) {
        // Ad break times and played flags go to the glue's progress bar for markers. They are
        // dropped until the glue exists.
        if (mMediaPlayerGlue != null) {
            mMediaPlayerGlue.setAdMarkers(adBreakTimesMS, playedMarkers);
        }
    }

    @Override
    public void onProcessVodTimeline(long durationOfPeriod) {
        if (mMediaPlayerGlue != null) {
            mMediaPlayerGlue.setContentDuration(durationOfPeriod);
        }
    }

    @Override
    public void onVisibilityChange(int visibility) {
        // Visibility changes reach the base class only while controls are enabled.
        if (shouldShowControls) {
            super.onVisibilityChange(visibility);
        }
    }

    /**
     * Stores the new media and updates the glue, the UI information and the preview pass state for it.
     */
    @Override
    public void onStreamMediaSet(StreamMedia streamMedia) {
        this.streamMedia = streamMedia;
        // The glue may still be null on the first call, and the delegate receives it as it is,
        // without the curtain riser.
        foxTVPlayerUiDelegate.setUIInformation(mMediaPlayerGlue, null, context, streamMedia, fromRestart, isClosedCaptioning());

        // Preview pass state uses the current position. The first callback hides the preview pass
        // view and resumes playback, and the second stops the player and clears its items.
        foxTVPlayerUiDelegate.setPreviewPass(
                isPreviewPass(),
                this.streamMedia,
                getCurrentPosition(),
                mMediaPlayerGlue,
                getExoPlayer(),
                (position, millisUntilFinished) -> {
                    setShowPreviewPassView(false);
                    if (getExoPlayer() != null) {
                        getExoPlayer().setPlayWhenReady(true);
                    }
                    return Unit.INSTANCE;
                },
                position -> {
                    if (getExoPlayer() != null) {
                        getExoPlayer().stop();
                        getExoPlayer().clearMediaItems();
                    }
                    return Unit.INSTANCE;
                }
        );

        // Control refresh is skipped during either kind of ad, so the ad overlay is not disturbed.
        if (mMediaPlayerGlue != null && !isInAd && !isInVelnoDexAd) {
            mMediaPlayerGlue.updateControls(streamMedia);
        }
    }

    @Override
    public void setInAd(boolean inAd) {
        // Only sets the flag used by showControls and onStreamMediaSet. isInAd is left unchanged.
        isInVelnoDexAd = inAd;
    }

    private void setDebugViews() {
        // Expects playbackView to contain the debug view. One view serves both as the player debug
        // view and the ad debug view.
        FoxPlayerDebugView debugView = playbackView.findViewById(R.id.debug_view);
        debugView.setPlayer(this);
        setDebugView(debugView);
        setDebugAdView(debugView);
    }

    /**
     * @param context activity context
     * @param url     logo image url
     * @param view    where to place logo image
     */
    public void setImageViewFromUrl(Context context, final String url, ImageView view) {
        // A null URL or view does nothing. Both listener methods return false, so Glide goes on to
        // its normal handling of the target after logging. Every variant is cached on disk.
        if (url != null && view != null) {
            Glide.with(context)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(
                        @Nullable GlideException exception,
                        Object model,
                        @NonNull Target<Drawable> target,
                        boolean isFirstResource) {

                    Log.w(LOG_TAG_PLAYER_VIEW, String.format("%s loading logo image failed to load", url));
                    Log.w(LOG_TAG_PLAYER_VIEW, "Glide Load failed", exception);
                    if (exception != null) {
                        exception.logRootCauses(LOG_TAG_PLAYER_VIEW);
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(
                        @NonNull Drawable resource,
                        @NonNull Object model,
                        Target<Drawable> target,
                        @NonNull DataSource dataSource,
                        boolean isFirstResource) {
                    Log.d(LOG_TAG_PLAYER_VIEW, String.format("%s logo image loaded successfully", url));
                    return false;
                }
            }).into(view);
        }
    }

    /**
     * Sets a key listener that is added to the glue when media is loaded.
     *
     * @param onKeyListener provider's OnKeyListener implementation
     */
    public void addOnKeyListener(View.OnKeyListener onKeyListener) {
        this.onKeyListener = onKeyListener;
    }

    /**
     * Sets the key listener the glue uses for live media without DVR.
     *
     * @param liveOnKeyListener key listener for live media
     */
    public void setLiveOnKeyListener(View.OnKeyListener liveOnKeyListener) {
        this.liveOnKeyListener = liveOnKeyListener;
    }

    /**
     * Sets up the debug views and starts playback of the given media.
     */
    @Override
    public void play(StreamMedia streamMedia) {
        // The debug views are attached before every play, so they follow the player through each
        // new media item.
        setDebugViews();
        super.play(streamMedia);
    }

    @Override
    public void onPlayerInitialized(FoxExoPlayer foxExoPlayer) {

        // When the layout has a leanback subtitle view, each cue group from the player is drawn in
        // it.
        SubtitleView subtitleView = playbackView.findViewById(R.id.leanback_subtitles);

        if (subtitleView != null) {
            foxExoPlayer.addListener(new Player.Listener() {
                @Override
                public void onCues(@NonNull CueGroup cueGroup) {
                    subtitleView.setCues(cueGroup.cues);
                }
            });
        }

        // The context must be an Activity, because it is cast for the glue. The glue starts with
        // whatever media is set at this point, which may be none.
        playerAdapter = new PlayerAdapter(context, foxExoPlayer);

        mMediaPlayerGlue = new VideoMediaPlayerGlue<>(
                (Activity) context,
                playerAdapter,
                this.streamMedia,
                shouldShowControls,
                this);

        if (showPlayerControlsListener != null) {
            showPlayerControlsListener.setShowControlsCallback(this);
        }

        // The glue is told to play once prepared. Controls stay hidden until the first frame
        // arrives and onDispatchFirstFrameRendered shows them.
        mMediaPlayerGlue.setUsePreviewPass(isPreviewPass());
        mMediaPlayerGlue.playWhenPrepared();

        showPlaybackControls(false);
        setVideoSurfaceView(playerSurfaceView, this.playerSurfaceView);

        // Applies the mute state, which comes from the base player.
        setMute(mutePlayback);

        // Media session support is optional and depends on setMediaSession being called before
        // initialization.
        if (mediaSession != null) {
            mediaSession.setActive(true);

            mediaSessionConnector = new MediaSessionConnector(mediaSession);

            // Queue items have empty descriptions, and only skip-to-previous and skip-to-next are
            // advertised as queue actions.
            TimelineQueueNavigator queueNavigator = new TimelineQueueNavigator(mediaSession) {
                @Override
                public MediaDescriptionCompat getMediaDescription(@NonNull Player player, int windowIndex) {
                    return new MediaDescriptionCompat.Builder().build();
                }

                @Override
                public long getSupportedQueueNavigatorActions(@NonNull Player foxPlayer) {
                    return PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_SKIP_TO_NEXT;
                }
            };
            mediaSessionConnector.setQueueNavigator(queueNavigator);

            FoxPlayerControlDispatcher controlDispatcher = new FoxPlayerControlDispatcher(mediaSession, foxExoPlayer) {
                @Override
                public boolean dispatchPrepare(Player player) {
                    preparePlayback();
                    return true;
                }

                @Override
                public boolean dispatchFastForward(Player player) {
                    // Session fast forward and rewind move 15000 ms from the content position. For
                    // example, from 60000 ms they seek to 75000 or 45000.
                    return dispatchSeekTo(player, player.getCurrentWindowIndex(), player.getContentPosition() + DEFAULT_SEEK_MS);
                }

                @Override
                public boolean dispatchRewind(Player player) {
                    return dispatchSeekTo(player, player.getCurrentWindowIndex(), player.getContentPosition() - DEFAULT_SEEK_MS);
                }

                @Override
                public boolean onPauseOrUnpause(Player player, boolean playWhenReady) {
                    // Session play and pause are refused for live media. For other media the glue
                    // and the ad overlay buttons follow the new state.
                    if (streamMedia.getMediaType().equals(StreamMedia.MediaType.Live)) {
                        return false;
                    }
                    if (playWhenReady) {
                        mMediaPlayerGlue.play();
                        mAdLayout.playClicked();
                    } else {
                        mMediaPlayerGlue.pause();
                        mAdLayout.pauseClicked();
                    }
                    player.setPlayWhenReady(playWhenReady);
                    return true;
                }

                @Override
                public boolean onSeekTo(Player player, int windowIndex, long positionMs) {

                    // Session seeks are refused for live media and inside an ad pod. Otherwise
                    // playback pauses, seek events are reported, the target is adjusted for ad
                    // breaks and the grace period, and the glue resumes.
                    if (streamMedia.getMediaType().equals(StreamMedia.MediaType.Live) || isInAdPod) {
                        return false;
                    }
                    player.setPlayWhenReady(false);
                    dispatchPlayerSeekEvents(getCurrentPosition());
                    player.seekTo(windowIndex, FoxTVPlayerUtils.getAdAwareSeekPosition(
                            positionMs,
                            player.getContentPosition(),
                            getAds() != null ? getAds().getBreaks() : null,
                            getPlayedAdGroups(),
                            isAdGracePeriodActive()
                    ));
                    mMediaPlayerGlue.play();
                    return true;
                }
            };
            // The session drives the player through the dispatcher, which routes its commands.
            mediaSessionConnector.setPlayer(controlDispatcher);
        }
    }

    /**
     * Sets the listener passed to the glue for control selection events.
     *
     * @param onControlSelectedListener listener used to dispatch events
     */
    public void addControlSelectedListener(FoxControlBarPresenter.OnControlSelectedListener onControlSelectedListener) {
        this.onControlSelectedListener = onControlSelectedListener;
    }

    //Allow the view to modify the ad controls once showed
    public void showAdControls(boolean shouldShowAdControl) {
        // Hiding detaches the play/pause listener and clears focus, so a hidden overlay neither
        // reacts to clicks nor keeps focus.
        if (mAdLayout != null) {
            if (!shouldShowAdControl) {
                mAdLayout.removePauseButtonClickedListener(mAdPlayPauseListener);
                mAdLayout.clearFocus();
            } else {
                mAdLayout.addPauseButtonClickedListener(mAdPlayPauseListener);
            }
            mAdLayout.setVisibility(shouldShowAdControl ? View.VISIBLE : View.GONE);
            mAdLayout.showAdLayout(shouldShowAdControl);
        }
    }

    /**
     * Hides the shutter and the key art image after a player error.
     */
    @Override
    public void onPlayerErrorListener() {
        // Both the shutter and the key art image are hidden.
        curtainRiserView.showShutter(false);
        curtainRiserView.showKeyArtImage(false, true);
    }

    @Override
    public void onPlayerSeek() {
    }

    @Override
    public void setCustomErrorMessage(String customErrorMessage) {
        // The message is shown only if the layout has an error view.
        if (mErrorMessage != null) {
            mErrorMessage.setVisibility(View.VISIBLE);
            mErrorMessage.setText(customErrorMessage);
        }
    }

    @Override
    public void setKeepScreenOn(boolean keepScreenOn) {
        // Applied to the surface view, so the screen stays on only while that view is attached.
        if (playerSurfaceView != null) {
            playerSurfaceView.setKeepScreenOn(keepScreenOn);
        }
    }

    @Override
    public void onStop() {
        // Order matters here. Playback is paused, the ad overlay is reset, and a live ad pod is
        // closed through adPodEndListener with no break, all before releaseTVPlayer and the base
        // class stop.
        stopped = true;
        if (getExoPlayer() != null) {
            getExoPlayer().pause();
        }
        if (mAdLayout != null) {
            //Reset ad controls for view reuse
            showAdControls(false);
            mAdLayout.clearAdLayoutText();

            if (foxTVPlayerAdUIDelegate.getIsLive()) {
                setIsDeviceAdPlayerViewVisible(false);
                adPodEndListener(null);
            }
        }
        releaseTVPlayer();

        if (mediaSession != null) {
            mediaSession.setActive(false);
        }
        super.onStop();
    }

    @Override
    public void onPause() {
        // Only video on demand is paused. Live playback continues while the session is inactive.
        maybePauseVOD();
        if (mediaSession != null) {
            mediaSession.setActive(false);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // After a stop, the controls are forced back on. On-demand media paused by onPause then
        // resumes.
        if (stopped) {
            stopped = false;
            shouldShowControls = true;
        }
        maybeResumeVOD();
        if (mediaSession != null) {
            mediaSession.setActive(true);
        }
        super.onResume();
    }

    public long getContentPosition() {
        // Returns the cached value from onUpdateContentPosition, not a fresh read from the player.
        return contentPosition;
    }

    @Override
    public FoxVideoAnalyticsListener getFoxVideoAnalyticsListener() {
        return super.getFoxVideoAnalyticsListener();
    }

    private void maybePauseVOD() {
        // Pauses only on-demand media with a player, and marks paused_vod so maybeResumeVOD knows
        // it paused it.
        if (streamMedia != null && streamMedia.getMediaType().equals(StreamMedia.MediaType.VideoOnDemand)) {
            if (getExoPlayer() != null) {
                getExoPlayer().setPlayWhenReady(false);
                if (mMediaPlayerGlue != null) {
                    mMediaPlayerGlue.pause();
                }
                paused_vod = true;
            }
        }
    }

    private void maybeResumeVOD() {
        // Resumes only when maybePauseVOD paused, and clears the mark only when a player was
        // present to resume.
        if (paused_vod) {
            if (getExoPlayer() != null) {
                getExoPlayer().setPlayWhenReady(true);
                if (mMediaPlayerGlue != null) {
                    mMediaPlayerGlue.play();
                }
                paused_vod = false;
            }
        }
    }

    private void showCurtainRiser(boolean show) {
        if (curtainRiserView == null) {
            return;
        }

        // Showing makes the curtain visible with key art and shutter. Hiding removes the key art
        // but leaves the shutter, and takes the whole view out of layout.
        if (show) {
            curtainRiserView.setVisibility(View.VISIBLE);
            curtainRiserView.showKeyArtImage(true, true);
            curtainRiserView.showShutter(true);
        } else {
            curtainRiserView.showKeyArtImage(false, true);
            curtainRiserView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the media session that is activated and connected to the player once it is initialized.
     *
     * @param mediaSession the media session for the player.
     */
    public void setMediaSession(FoxPlayerMediaSession mediaSession) {
        // Must be set before onPlayerInitialized for the session to be activated and connected.
        this.mediaSession = mediaSession;
    }

    public void setShowAdSkipButton(boolean shouldShowAdSkipButton) {
        // Takes effect from the next onAdStart.
        this.shouldShowAdSkipButton = shouldShowAdSkipButton;
    }

    /**
     * Shows or hides the film strip on the glue.
     *
     * @param isOnScreen true to show, false to hide
     */
    private void showFilmStrip(boolean isOnScreen) {
        if (mMediaPlayerGlue != null) {
            mMediaPlayerGlue.showFilmStrip(isOnScreen);
        }

    }

    /**
     * Schedules the handler message that hides the film strip.
     */
    private void startFilmStripFadeTimer() {
        if (mHandler != null) {
            // Any pending hide is removed first, so repeated scrub steps push the hide back to
            // 2000 ms after the latest step.
            mHandler.removeMessages(START_FADE_OUT);
            mHandler.sendEmptyMessageDelayed(START_FADE_OUT, FILM_STRIP_TIMER);
        }
    }

    @Override
    public void setShowPreviewPassView(boolean showPreviewPassView) {
        // The glue follows the preview pass view flag before the base class handles it.
        if (mMediaPlayerGlue != null) {
            mMediaPlayerGlue.setUsePreviewPass(showPreviewPassView);
        }
        super.setShowPreviewPassView(showPreviewPassView);
    }

    @Override
    public void showFastForward(FoxPlayerBaseViewUI.LivePlaybackUI.ControlButtonState fastForwardState) {
        // The show methods here need the glue created in onPlayerInitialized.
        mMediaPlayerGlue.changeFastForwardButtonState(fastForwardState);
    }

    @Override
    public void showLive(FoxPlayerBaseViewUI.LivePlaybackUI.ControlButtonState liveState) {
        mMediaPlayerGlue.changeLiveButtonState(liveState);
    }

    @Override
    public void showLiveBadge(FoxPlayerBaseViewUI.LivePlaybackUI.ControlButtonState liveBadgeState) {
        mMediaPlayerGlue.changeLiveBadgeState(liveBadgeState);
    }

    @Override
    public void showPlayPause(FoxPlayerBaseViewUI.LivePlaybackUI.ControlButtonState playPauseState) {
        mMediaPlayerGlue.changePlayPauseButtonState(playPauseState);
    }

    @Override
    public void showRestart(FoxPlayerBaseViewUI.LivePlaybackUI.ControlButtonState restartState) {
        mMediaPlayerGlue.changeRestartButtonState(restartState);
    }

    @Override
    public void showRewind(FoxPlayerBaseViewUI.LivePlaybackUI.ControlButtonState rewindState) {
        mMediaPlayerGlue.changeRewindButtonState(rewindState);
    }

    public void showPlaybackControls(boolean visible) {
        // The background follows the controls' visibility. The ad overlay is always hidden, and
        // controls are refreshed for the current media when possible.
        backgroundView.setVisibility(visible ? View.VISIBLE : View.GONE);
        showAdControls(false);
        if (mMediaPlayerGlue != null) {
            mMediaPlayerGlue.showControls(visible);
            if (streamMedia != null) {
                mMediaPlayerGlue.updateControls(streamMedia);
            }
        }
    }

    @Override
    public void showControls(boolean shouldShow) {
        // The requested state is always stored. During a device ad only the ad controls change, a
        // VelnoDex ad changes nothing, and outside ads the playback controls follow.
        shouldShowControls = shouldShow;
        if (isInAd || isInVelnoDexAd) {
            if (isInAd && !isInVelnoDexAd) {
                showAdControls(shouldShow);
            }
        } else {
            showPlaybackControls(shouldShow);
        }
    }

    @Override
    public void onTimerFinish() {
        // Shows the exit slate text when the timer finishes.
        exitSlateTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showClosedCaptionsButton(boolean shouldShow) {
        if (mMediaPlayerGlue != null) {
            mMediaPlayerGlue.setShowClosedCaptioningButton(shouldShow);
        }
    }

    @Override
    public void showMpaaRatings(StreamMedia streamMedia) {
        // A null media is ignored. Otherwise the glue shows the rating and its reason.
        if (streamMedia != null) {
            mMediaPlayerGlue.displayMpaaRatingView(streamMedia.getMpaaRating(), streamMedia.getMpaaRatingReason());
        }
    }

    /**
     * @param shouldShow true displays buffering indicator, false hides buffering indicator
     */
    @Override
    public void showBuffering(boolean shouldShow) {
        // Does nothing if the layout has no buffering view.
        if (mBufferingView != null) {
            mBufferingView.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        }
    }
}
