/*
 * Plays one StreamMedia at a time through a FoxExoPlayer that is built on the first successful
 * load. play() asks the metadata loader, then the playback loader, posting each answer to the main
 * looper and dropping it if a later play() has replaced streamMedia; onMediaPlaybackLoadSuccess
 * then sets the media item and prepares it. The ExoPlayer listener and a self-rescheduling tick
 * drive the events, bookmarks, ad-break tracking and live DVR buttons. Stream positions include ad
 * breaks and content positions leave them out; calculateContentPosition and
 * calculateStreamPosition convert between the two. Lifecycle events release the player and replay
 * the item later, carrying the position across in FoxPlayerSaveState.
 */
package com.valroto.android.video.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.MimeTypes;
import com.valroto.android.video.playback.player.ext.tv.R;
import com.valroto.android.video.player.analytics.FoxClientProperties;
import com.valroto.android.video.player.analytics.FoxVideoAnalyticsListener;
import com.valroto.android.video.player.args.ErrorEvent;
import com.valroto.android.video.player.args.PlayerEvent;
import com.valroto.android.video.player.args.StreamAd;
import com.valroto.android.video.player.args.StreamAds;
import com.valroto.android.video.player.args.StreamBreak;
import com.valroto.android.video.player.args.StreamMedia;
import com.valroto.android.video.player.args.StreamTrackingData;
import com.valroto.android.video.player.extensions.StreamMediaUtils;
import com.valroto.android.video.player.initializer.FoxPlayerAppInitializer;
import com.valroto.android.video.player.initializer.cloudconfig.DefaultCloudConfigService;
import com.valroto.android.video.player.velnodex.adapter.VelnodexLiveDVRPlayerAdapter;
import com.valroto.android.video.player.velnodex.handler.VelnodexLiveDVRPlaybackPolicyHandler;
import com.valroto.android.video.player.views.FoxPlayerBaseViewUI;
import com.valroto.android.video.player.views.FoxPlayerBaseViewUI.LivePlaybackUI;
import com.valroto.android.video.player.views.FoxPlayerDebugView;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.Interceptor;

/**
 * The player core: loads an item's metadata and playback address through the loaders, plays it
 * on ExoPlayer, reports play, pause, ticks, completion and errors to the event listeners, tracks
 * ad breaks on the timeline, and calls the hooks its TV subclass draws the screen with.
 */
@SuppressWarnings({"unused", "deprecation"})
public abstract class FoxPlayer implements FoxPlayerBaseViewUI.OnClosedCaptioningClickedListener,
        LivePlaybackUI.OnRestartClickedListener, LivePlaybackUI.OnGoToLiveClickedListener,
        LivePlaybackUI.OnLiveDvrControlsListener {

    private static final String TAG = "FoxPlayer";
    /** After an ad break has played, seeks land where asked for this long. */
    private static final long AD_GRACE_PERIOD_MS = 30000;
    /** Within this distance of the live edge a DVR stream counts as live. */
    private static final long LIVE_EDGE_TOLERANCE_MS = 10000;
    // This code goes into ErrorEvent when the metadata or playback loader fails. ExoPlayer
    // failures instead carry the exception's own errorCode with the player-exception flag set.
    public static final int ERROR_CODE_LOAD = -1;

    public enum PlayerType { TV, MOBILE }

    /** Player events for the host; every method has an empty default. */
    public interface EventListener {
        /**
         * Play and pause events come only from user play/pause changes after the first ready
         * state, never from the automatic start of a load.
         */
        default void onPlayClicked(@NonNull PlayerEvent args) { }
        default void onPauseClicked(@NonNull PlayerEvent args) { }
        /**
         * Sent on every tick of a video on demand, carrying the position with ad breaks removed.
         */
        default void onVideoOnDemandContentTick(@NonNull PlayerEvent args) { }
        /**
         * Sent once, when a video on demand ends, carrying the content position from the last
         * tick.
         */
        default void onVideoOnDemandContentComplete(@NonNull PlayerEvent event) { }
        default void onPlaybackError(@NonNull ErrorEvent errorEvent) { }
        /**
         * Metadata failures for live items go to onLiveAssetMetadataError instead; every other
         * metadata failure and every playback-address failure comes here.
         */
        default void onPlaybackLoadError(@NonNull ErrorEvent errorEvent) { }
        default void onLiveAssetMetadataError(@NonNull ErrorEvent errorEvent) { }
    }

    public interface OnBackButtonClickedListener { }

    public interface OnFullScreenClickedListener { }

    public interface OnMuteButtonClickedListener { }

    // Receives true only when onVisibilityChange gets View.VISIBLE.
    public interface OnControlsVisibilityChangedListener {
        void onControlsVisibilityChanged(boolean isVisible);
    }

    private final Context context;
    private final FoxVideoAnalyticsListener foxVideoAnalyticsListener;
    private final FoxClientProperties clientProperties;
    private final Interceptor playbackInterceptor;
    private final int connectTimeOutMs;
    private final int readTimeOutMs;
    // Loader answers are posted here so that streamMedia and the player are touched on the main
    // looper; onDestroy drops every pending post.
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // Copy-on-write, so dispatch can iterate while a listener adds or removes itself, without a
    // ConcurrentModificationException.
    private final List<EventListener> eventListeners = new CopyOnWriteArrayList<>();
    // Passed into every ErrorEvent, so an error report carries the latest play, metadata,
    // playback, seek and error steps.
    private final DebugLogger debugLogger = new DebugLogger();

    // Built on the first successful load and set back to null by releaseTVPlayer, so most methods
    // check it for null first.
    private FoxExoPlayer exoPlayer;
    // Created together with the player; closed captions are switched through its parameters.
    private DefaultTrackSelector trackSelector;
    private boolean isExoPlayerInitialized;
    // The current item. Loader answers whose item is no longer this object are dropped. Once
    // metadata arrives, the loaded copy replaces it.
    private StreamMedia streamMedia;
    // Set from saved state or by releaseTVPlayer. onMediaPlaybackLoadSuccess uses it once, when
    // the loaded item has the same id, then clears it.
    @Nullable private FoxPlayerSaveState restoreState;
    private String playbackUrl;
    private boolean closedCaptioning;
    // Stays set after a restart until onGoToLiveClicked, onResume or setFromRestart clears it, so
    // later play() calls also ask for the restart address.
    private boolean fromRestart;
    protected boolean mutePlayback;
    private boolean debugMode;
    private boolean showPreviewPass;
    private boolean isDeviceAdPlayerViewVisible;
    // Reset by play(), so the first-ready work in exoListener runs once per load.
    private boolean firstReady;
    private long bookMarkIntervalMs = 10000;
    private long contentTickIntervalMs = 1000;
    // The elapsedRealtime of the last bookmark save; it starts at 0.
    private long lastBookmarkMs;
    // Only buildExoPlayer reads these, so changes apply the next time the player is built.
    private int minBufferMs = 50000, maxBufferMs = 50000, bufferForPlaybackMs = 2500, bufferForPlaybackAfterRebufferMs = 5000;

    private StreamAds ads;
    // Holds one flag per ad break, with the same index as ads.getBreaks(). It is reallocated on
    // every load, so an item that is loaded again plays its breaks again.
    private boolean[] playedAdGroups = new boolean[0];
    // The index of the break under the playhead, or -1 when no break is playing.
    private int currentAdGroup = -1;
    // The elapsedRealtime until which no new break starts; 0 means no break has ended yet.
    private long adGracePeriodEndMs;
    private long scrubStartPosition;
    private long scrubEndPosition;
    // The last position with ad time removed. It is set on each video-on-demand tick and carried
    // by the play, pause and completion events.
    private long contentPosition;
    // The playhead in stream time, as reported by the live DVR adapter. It stays 0 until the
    // adapter reports, and until then getLiveDVRSeekPosition converts the ExoPlayer position
    // instead.
    private long livePlayheadPts;
    // Made once per ExoPlayer for live DVR items and dropped when the player is released.
    private VelnodexLiveDVRPlayerAdapter liveDvrAdapter;

    private PlayerParameters.MediaMetadataLoader mediaMetadataLoader;
    private PlayerParameters.MediaPlaybackLoader mediaPlaybackLoader;
    private PlayerParameters.FilmStripLoader filmStripLoader;
    private PlayerParameters.BookmarkLoader bookmarkLoader;
    private PlayerParameters.ConcurrencyMonitor concurrencyMonitor;
    private OnBackButtonClickedListener backButtonClickedListener;
    private OnControlsVisibilityChangedListener controlsVisibilityChangedListener;
    private FoxPlayerDebugView debugView;

    // Runs onTick and reschedules itself every contentTickIntervalMs while playing.
    // onIsPlayingChanged removes it before posting it again, so only one chain runs; a new
    // interval takes effect from the next reschedule.
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            onTick();
            mainHandler.postDelayed(this, contentTickIntervalMs);
        }
    };

    private final Player.Listener exoListener = new Player.Listener() {
        @Override
        public void onPlaybackStateChanged(int playbackState) {
            // The buffering indicator follows STATE_BUFFERING only; every other state hides it.
            showBuffering(playbackState == Player.STATE_BUFFERING);
            if (playbackState == Player.STATE_READY && !firstReady) {
                firstReady = true;
                // The first-ready hooks run in this order: media period, ratings, concurrency
                // start, then the first-frame hook for streams that have no video track selected.
                onMediaPeriodCreatedListener();
                showMpaaRatings(streamMedia);
                if (concurrencyMonitor != null) {
                    concurrencyMonitor.onStreamStarted(streamMedia);
                }
                // Audio-only streams, and players without a video decoder, render no frame.
                if (!exoPlayer.getCurrentTracks().isTypeSelected(C.TRACK_TYPE_VIDEO)) {
                    onDispatchFirstFrameRendered();
                }
            } else if (playbackState == Player.STATE_ENDED && StreamMediaUtils.isVod(streamMedia)) {
                // Ticks stop, so no tick follows completion. Only a video on demand sends a
                // completion event; other items simply end.
                mainHandler.removeCallbacks(tick);
                dispatch(l -> l.onVideoOnDemandContentComplete(new PlayerEvent(streamMedia, contentPosition)));
            }
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            // The screen stays on exactly while the player is playing.
            setKeepScreenOn(isPlaying);
            // Removing the tick first keeps a single chain; posting it without delay sends a tick
            // as soon as playback starts.
            mainHandler.removeCallbacks(tick);
            if (isPlaying) {
                mainHandler.post(tick);
            }
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            // Only user requests after the first ready state become events, so the
            // setPlayWhenReady call made during a load sends no play event.
            if (reason == Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST && firstReady) {
                // The event carries the content position from the last tick, not the exact
                // position of the press.
                PlayerEvent event = new PlayerEvent(streamMedia, contentPosition);
                dispatch(l -> {
                    if (playWhenReady) l.onPlayClicked(event); else l.onPauseClicked(event);
                });
            }
        }

        @Override
        public void onRenderedFirstFrame() {
            onDispatchFirstFrameRendered();
        }

        @Override
        public void onTimelineChanged(@NonNull Timeline timeline, int reason) {
            // Runs only once the duration is known. The hook receives the content length: 600000
            // ms of stream containing 90000 ms of breaks gives 510000.
            if (StreamMediaUtils.isVod(streamMedia) && exoPlayer.getDuration() != C.TIME_UNSET) {
                onProcessVodTimeline(calculateContentPosition(exoPlayer.getDuration()));
                setAdGroupMarkers();
            }
        }

        @Override
        public void onTracksChanged(@NonNull Tracks tracks) {
            // The captions button is shown whenever the stream has a text track, whether or not
            // captions are switched on.
            showClosedCaptionsButton(tracks.containsType(C.TRACK_TYPE_TEXT));
        }

        @Override
        public void onPositionDiscontinuity(@NonNull Player.PositionInfo oldPosition, @NonNull Player.PositionInfo newPosition, int reason) {
            // Only seek discontinuities reach onPlayerSeek; every other discontinuity reason is
            // ignored.
            if (reason == Player.DISCONTINUITY_REASON_SEEK) {
                onPlayerSeek();
            }
        }

        @Override
        public void onPlayerError(@NonNull PlaybackException error) {
            handlePlayerError(error);
        }
    };

    public FoxPlayer(Context context,
                     Lifecycle lifecycle,
                     FoxVideoAnalyticsListener foxVideoAnalyticsListener,
                     FoxClientProperties clientProperties,
                     Interceptor playbackInterceptor,
                     int callTimeOutMs,
                     int connectTimeOutMs,
                     int readTimeOutMs,
                     boolean isClosedCaptioning,
                     Parcelable savedState) {
        this.context = context;
        this.foxVideoAnalyticsListener = foxVideoAnalyticsListener;
        this.clientProperties = clientProperties;
        this.playbackInterceptor = playbackInterceptor;
        this.connectTimeOutMs = connectTimeOutMs;
        this.readTimeOutMs = readTimeOutMs;
        this.closedCaptioning = isClosedCaptioning;
        // Saved state takes precedence over the argument for closed captions. It is kept until an
        // item with the same id loads.
        if (savedState instanceof FoxPlayerSaveState) {
            restoreState = (FoxPlayerSaveState) savedState;
            closedCaptioning = restoreState.closedCaptioning;
        }
        // Lifecycle events map onto the methods of the same name; ON_CREATE and ON_START are
        // ignored.
        lifecycle.addObserver((LifecycleEventObserver) (source, event) -> {
            switch (event) {
                case ON_RESUME: onResume(); break;
                case ON_PAUSE: onPause(); break;
                case ON_STOP: onStop(); break;
                case ON_DESTROY: onDestroy(); break;
                default: break;
            }
        });
    }

    // ---- playback ---------------------------------------------------------------------------

    /** Loads [media]'s metadata, then its playback address, then plays it. */
    public void play(StreamMedia media) {
        // Per-item flags are reset before loading. The ads and played flags keep their old values
        // until the playback address arrives.
        streamMedia = media;
        firstReady = false;
        currentAdGroup = -1;
        // Logged under the key "play", so the debug log holds only the latest play.
        debugLogger.log("play", media.getId() + (fromRestart ? " (restart)" : ""));
        // The loading hook runs even when a loader is missing, in which case nothing more happens.
        onPlaybackLoadingListener();
        if (mediaMetadataLoader == null || mediaPlaybackLoader == null) {
            return;
        }
        // media is captured so that each answer can be matched against the item that is current
        // when the answer arrives.
        mediaMetadataLoader.loadMediaMetadata(media, new PlayerParameters.MetadataCallback() {
            @Override
            public void onMetadataLoaded(@NonNull StreamMedia loaded) {
                mainHandler.post(() -> onMetadataReady(media, loaded));
            }

            @Override
            public void onMetadataError(@NonNull Throwable error) {
                mainHandler.post(() -> {
                    // A later play() has replaced the item, so this failure is dropped.
                    if (media != streamMedia) return;
                    ErrorEvent event = errorEvent(error, ERROR_CODE_LOAD, false);
                    if (StreamMediaUtils.isLive(media)) {
                        dispatch(l -> l.onLiveAssetMetadataError(event));
                    } else {
                        dispatch(l -> l.onPlaybackLoadError(event));
                    }
                    showLoadError();
                });
            }
        });
    }

    private void onMetadataReady(StreamMedia requested, StreamMedia loaded) {
        // Compared by identity, so replaying the same object, as onRestartClicked does, still
        // matches.
        if (requested != streamMedia) {
            return;
        }
        debugLogger.log("metadata", loaded.getId());
        // The loaded copy takes over the requested content position before it replaces
        // streamMedia, so the start point survives the metadata step.
        loaded.setContentPosition(requested.getContentPosition());
        streamMedia = loaded;
        onStreamMediaSet(loaded);
        // From here on, answers are matched against loaded, which is now streamMedia.
        mediaPlaybackLoader.loadMediaPlayback(loaded, fromRestart, new PlayerParameters.PlaybackCallback() {
            @Override
            public void onPlaybackLoaded(@NonNull PlayerParameters.PlaybackData data) {
                mainHandler.post(() -> {
                    if (loaded != streamMedia) return;
                    playbackUrl = data.url;
                    debugLogger.log("playback", data.url);
                    // Tracking data from the answer is set on the item only when present;
                    // otherwise the item keeps what it had.
                    if (data.trackingData != null) {
                        loaded.setTrackingData(data.trackingData);
                    }
                    onMediaPlaybackLoadSuccess(loaded, data.trackingData, data.vpToken, data.paToken, data.customData,
                            data.ads, data.externalId, fromRestart);
                });
            }

            @Override
            public void onPlaybackError(@NonNull Throwable error) {
                mainHandler.post(() -> {
                    if (loaded != streamMedia) return;
                    ErrorEvent event = errorEvent(error, ERROR_CODE_LOAD, false);
                    dispatch(l -> l.onPlaybackLoadError(event));
                    showLoadError();
                });
            }
        });
    }

    /**
     * Plays the loaded stream: builds the ExoPlayer on first use, and starts video on demand at
     * the item's content position (or the restored one).
     */
    public void onMediaPlaybackLoadSuccess(StreamMedia streamMedia, StreamTrackingData streamTrackingData, String vpToken,
                                           String paToken, String customData, StreamAds ads, String externalId,
                                           boolean fromRestart) {
        // The ads and their played flags are replaced before the player is built, so the position
        // conversions and markers below see the new breaks.
        this.ads = ads;
        playedAdGroups = new boolean[ads == null ? 0 : ads.getBreaks().size()];
        if (exoPlayer == null) {
            buildExoPlayer();
        }
        // The restart address is used only when a restart was asked for and the item has one;
        // otherwise the loaded playback URL is used.
        String url = fromRestart && StreamMediaUtils.hasRestartUrl(streamMedia) ? streamMedia.getRestartUrl() : playbackUrl;
        MediaItem.Builder item = new MediaItem.Builder().setUri(url).setMediaId(streamMedia.getId());
        // The HLS type is set when the address contains ".m3u8"; for other addresses ExoPlayer
        // infers the type from the URI.
        if (url != null && url.contains(".m3u8")) {
            item.setMimeType(MimeTypes.APPLICATION_M3U8);
        }
        // A video on demand starts at the item's content position turned into stream time: content
        // 90000 after a 0–30000 pre-roll becomes 120000. Live items use the default position.
        long start = StreamMediaUtils.isVod(streamMedia) ? calculateStreamPosition(streamMedia.getContentPosition()) : C.TIME_UNSET;
        boolean playWhenReady = true;
        // Matched by id, not identity. The saved position is already a stream position from
        // getCurrentPosition, so it is not converted again.
        if (restoreState != null && restoreState.streamMedia != null && restoreState.streamMedia.getId().equals(streamMedia.getId())) {
            start = StreamMediaUtils.isVod(streamMedia) ? restoreState.position : C.TIME_UNSET;
            playWhenReady = restoreState.playWhenReady;
            restoreState = null;
        }
        if (StreamMediaUtils.isLiveDvr(streamMedia)) {
            // One adapter per ExoPlayer; it listens to the player and writes livePlayheadPts
            // through the callback.
            if (liveDvrAdapter == null) {
                liveDvrAdapter = new VelnodexLiveDVRPlayerAdapter(position -> {
                    livePlayheadPts = position;
                    return Unit.INSTANCE;
                });
                liveDvrAdapter.setPlayer(exoPlayer);
                exoPlayer.addListener(liveDvrAdapter);
            }
        }
        // A zero, negative or unset start all mean the default position: the beginning for a video
        // on demand, and near the live edge for live items.
        exoPlayer.setMediaItem(item.build(), start == C.TIME_UNSET || start <= 0 ? C.TIME_UNSET : start);
        exoPlayer.prepare();
        // Playback starts automatically unless the restored state was paused.
        exoPlayer.setPlayWhenReady(playWhenReady);
        if (debugView != null) {
            debugView.showStream(streamMedia, url);
        }
    }

    private void buildExoPlayer() {
        // Timeouts and buffer sizes are read here and nowhere else, so values set earlier take
        // effect when the player is built.
        trackSelector = new DefaultTrackSelector(context);
        DefaultHttpDataSource.Factory http = new DefaultHttpDataSource.Factory()
                .setConnectTimeoutMs(connectTimeOutMs)
                .setReadTimeoutMs(readTimeOutMs)
                .setUserAgent("FoxPlayer");
        DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                .setBufferDurationsMs(minBufferMs, maxBufferMs, bufferForPlaybackMs, bufferForPlaybackAfterRebufferMs)
                .build();
        exoPlayer = new FoxExoPlayer(new SimpleExoPlayer.Builder(context)
                .setTrackSelector(trackSelector)
                .setLoadControl(loadControl)
                .setMediaSourceFactory(new DefaultMediaSourceFactory(http)));
        exoPlayer.addListener(exoListener);
        // Mute and captions set before the player existed are applied to the new player here.
        exoPlayer.setVolume(mutePlayback ? 0f : 1f);
        applyClosedCaptioning();
    }

    private void onTick() {
        if (exoPlayer == null || streamMedia == null) {
            return;
        }
        // This is a stream position, so ad breaks are included.
        long position = exoPlayer.getCurrentPosition();
        if (StreamMediaUtils.isVod(streamMedia)) {
            // Ad tracking runs before the content position is updated, so hooks and the tick event
            // see the break state for this position.
            trackAdBreaks(position);
            updateContentPosition(calculateContentPosition(position));
            PlayerEvent event = new PlayerEvent(streamMedia, contentPosition);
            dispatch(l -> l.onVideoOnDemandContentTick(event));
            long now = SystemClock.elapsedRealtime();
            // Bookmarks are throttled by elapsed time rather than by tick count: with a 1000 ms
            // tick and a 10000 ms interval, about every tenth tick saves one.
            if (bookmarkLoader != null && now - lastBookmarkMs >= bookMarkIntervalMs) {
                lastBookmarkMs = now;
                bookmarkLoader.saveBookmark(streamMedia, contentPosition);
            }
        } else if (StreamMediaUtils.isLiveDvr(streamMedia)) {
            LivePlaybackUI.ControlButtonState enabled = LivePlaybackUI.ControlButtonState.STATE_ENABLED;
            LivePlaybackUI.ControlButtonState disabled = LivePlaybackUI.ControlButtonState.STATE_DISABLED;
            // The playhead counts as near the edge within LIVE_EDGE_TOLERANCE_MS of the window
            // end. For example, a duration of 600000 with position 592000 leaves 8000 ms, so Live
            // and fast-forward are disabled and the live badge is enabled. Rewind stays enabled in
            // every case.
            boolean nearEdge = exoPlayer.getDuration() - position <= LIVE_EDGE_TOLERANCE_MS;
            showLive(nearEdge ? disabled : enabled);
            showLiveBadge(nearEdge ? enabled : disabled);
            showFastForward(nearEdge ? disabled : enabled);
            showRewind(enabled);
        }
    }

    /** Starts or ends the ad break under the playhead of a video on demand. */
    private void trackAdBreaks(long position) {
        if (ads == null) {
            return;
        }
        List<StreamBreak> breaks = ads.getBreaks();
        // If several breaks hold the position, the last one in the list whose half-open range
        // [start, end) holds it wins.
        int index = -1;
        for (int i = 0; i < breaks.size(); i++) {
            if (breaks.get(i).getStartPosition() <= position && position < breaks.get(i).getEndPosition()) {
                index = i;
            }
        }
        // Leaving a break, or moving straight into another, ends the current break first. That
        // starts the grace period, which then also holds back the next break.
        if (currentAdGroup >= 0 && index != currentAdGroup) {
            onAdBreakEnd();
        }
        // A break starts only once: not if it has already been played, and not during the grace
        // period after another break ended.
        if (index >= 0 && index != currentAdGroup && !playedAdGroups[index] && !isAdGracePeriodActive()) {
            currentAdGroup = index;
            StreamBreak adBreak = breaks.get(index);
            adPodStartListener(adBreak, false);
            StreamAd ad = adBreak.getAds().isEmpty() ? null : adBreak.getAds().get(0);
            // The total duration is the break length. The first ad, or null when the break has
            // none, is reported as number 1 out of the break's ad count.
            onAdStart(adBreak.getEndPosition() - adBreak.getStartPosition(), calculateContentPosition(position), adBreak, ad,
                    1, adBreak.getAds().size());
        }
        if (currentAdGroup >= 0) {
            StreamBreak adBreak = breaks.get(currentAdGroup);
            // For a break from 120000 to 180000 at position 135500, 44500 ms remain and 15 whole
            // seconds have passed.
            onVodAdTick(adBreak.getEndPosition() - position, (int) ((position - adBreak.getStartPosition()) / 1000), adBreak);
        }
    }

    /** Ends the ad break that is playing: it counts as played from now on. */
    public void onAdBreakEnd() {
        // Does nothing when no break is playing, so a second call has no effect.
        if (currentAdGroup < 0 || ads == null) {
            return;
        }
        StreamBreak adBreak = ads.getBreaks().get(currentAdGroup);
        // The flag is set before the markers are redrawn, so this break's marker shows as played.
        playedAdGroups[currentAdGroup] = true;
        currentAdGroup = -1;
        // The grace period runs for AD_GRACE_PERIOD_MS of elapsedRealtime from now.
        adGracePeriodEndMs = SystemClock.elapsedRealtime() + AD_GRACE_PERIOD_MS;
        setAdGroupMarkers();
        adPodEndListener(adBreak);
    }

    private void setAdGroupMarkers() {
        if (ads == null) {
            return;
        }
        // Marker times are break starts in stream time, indexed like playedAdGroups. The flags go
        // out as a copy, so the hook cannot change the tracking.
        long[] times = new long[ads.getBreaks().size()];
        for (int i = 0; i < times.length; i++) {
            times[i] = ads.getBreaks().get(i).getStartPosition();
        }
        onSetAdGroupMarkers(times, playedAdGroups.clone());
    }

    private void handlePlayerError(PlaybackException error) {
        Log.w(TAG, "playback error " + error.getErrorCodeName(), error);
        debugLogger.log("error", error.getErrorCodeName());
        // Ticks stop, but the ExoPlayer stays until it is released or re-prepared through
        // preparePlayback.
        mainHandler.removeCallbacks(tick);
        // Player errors carry ExoPlayer's error code and the player-exception flag.
        ErrorEvent event = errorEvent(error, error.errorCode, true);
        dispatch(l -> l.onPlaybackError(event));
        onPlayerErrorListener();
        setCustomErrorMessage(context.getString(R.string.player_error_message));
        showBuffering(false);
    }

    private void showLoadError() {
        // The same screen handling as for a player error, but without stopping ticks or sending an
        // event; the callers dispatch their own events.
        onPlayerErrorListener();
        setCustomErrorMessage(context.getString(R.string.player_error_message));
        showBuffering(false);
    }

    private ErrorEvent errorEvent(Throwable error, int code, boolean isPlayerException) {
        // The event uses streamMedia as it stands when the error is built.
        return new ErrorEvent(streamMedia, error, code, isPlayerException, debugLogger);
    }

    private void dispatch(androidx.core.util.Consumer<EventListener> call) {
        for (EventListener listener : eventListeners) {
            call.accept(listener);
        }
    }

    /** Releases the ExoPlayer; the next resume plays the item again from where it stood. */
    public void releaseTVPlayer() {
        // Ticks stop even when there is no player.
        mainHandler.removeCallbacks(tick);
        if (exoPlayer != null) {
            // The state is saved first, so onResume can play the same item again from this
            // position.
            restoreState = getSaveState();
            if (concurrencyMonitor != null && streamMedia != null) {
                concurrencyMonitor.onStreamStopped(streamMedia);
            }
            // clearVideo runs before the ExoPlayer is released, and onReleasePlayer runs after.
            clearVideo();
            exoPlayer.release();
            exoPlayer = null;
            // The adapter is dropped so that the next player gets its own.
            liveDvrAdapter = null;
            isExoPlayerInitialized = false;
            onReleasePlayer();
        }
    }

    public void preparePlayback() {
        if (exoPlayer != null) {
            // Re-prepares the current item, for example after an error left the player idle; does
            // nothing without a player.
            exoPlayer.prepare();
        }
    }

    /** Back to the beginning of the event, from its restart address. */
    @Override
    public void onRestartClicked() {
        // Replays the same object, so the identity checks on loader answers still match. The
        // playback loader and onMediaPlaybackLoadSuccess see fromRestart and pick the restart
        // address.
        if (streamMedia != null) {
            fromRestart = true;
            play(streamMedia);
        }
    }

    /** A DVR stream jumps to its live edge; a live stream that was stopped is played again. */
    @Override
    public void onGoToLiveClicked(boolean isDVR) {
        if (streamMedia == null) {
            return;
        }
        // The item decides, not isDVR. A live DVR item with a player seeks to its default
        // position; any other item, or a released player, reloads with fromRestart cleared so the
        // normal address is used.
        if (StreamMediaUtils.isLiveDvr(streamMedia) && exoPlayer != null) {
            exoPlayer.seekToDefaultPosition();
        } else {
            fromRestart = false;
            play(streamMedia);
        }
    }

    @Override
    public void onClosedCaptioningClicked() {
        // Toggles the flag; it applies at once when a player exists, and otherwise when the player
        // is built.
        setClosedCaptioning(!closedCaptioning);
    }

    // Called by the rewind rule in getLiveDVRSeekPosition when a seek falls before the window. It
    // does nothing here, so a subclass override is where such a press gets reported.
    @Override
    public void onIllegalContentBoundaryCrossed(LivePlaybackUI.OnLiveDvrControlsListener.SeekEvent event) {
    }

    // ---- lifecycle --------------------------------------------------------------------------

    public void onResume() {
        // Runs only after a release, when the player is null and a state was saved: the saved item
        // is replayed if both loaders are set. The second branch covers a first start from
        // constructor saved state, before any item has played.
        if (exoPlayer == null && streamMedia != null && restoreState != null && isLoaded()) {
            fromRestart = false;
            play(restoreState.streamMedia != null ? restoreState.streamMedia : streamMedia);
        } else if (exoPlayer == null && streamMedia == null && restoreState != null && restoreState.streamMedia != null) {
            play(restoreState.streamMedia);
        }
    }

    // True only when both loaders are set, which is the minimum play() needs.
    private boolean isLoaded() {
        return mediaMetadataLoader != null && mediaPlaybackLoader != null;
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        releaseTVPlayer();
        // After the release, every pending post is dropped, including loader answers still queued,
        // so none of them reaches the released player.
        mainHandler.removeCallbacksAndMessages(null);
    }

    // ---- positions --------------------------------------------------------------------------

    /** Stream position less the ad breaks before it. */
    public long calculateContentPosition(long streamPosition) {
        // Adds up the part of each break that lies before the position. With breaks at 0–30000 and
        // 120000–180000, stream 150000 has 30000 + 30000 = 60000 of ads, giving content 90000.
        // Inside a break, content time holds at the break's start, and the result is never
        // negative.
        long adTime = 0;
        if (ads != null) {
            for (StreamBreak adBreak : ads.getBreaks()) {
                if (adBreak.getStartPosition() < streamPosition) {
                    adTime += Math.min(streamPosition, adBreak.getEndPosition()) - adBreak.getStartPosition();
                }
            }
        }
        return Math.max(0, streamPosition - adTime);
    }

    /** Content position plus the ad breaks before it. */
    private long calculateStreamPosition(long contentPosition) {
        // Walks the breaks in list order, comparing each start with the already-shifted position.
        // Content 100000 with breaks 0–30000 and 120000–180000 becomes 130000 after the first, and
        // since 120000 < 130000 it then becomes 190000. Content that lands exactly on a break
        // start stays at that start, so the break still plays.
        long streamPosition = contentPosition;
        if (ads != null) {
            for (StreamBreak adBreak : ads.getBreaks()) {
                if (adBreak.getStartPosition() < streamPosition) {
                    streamPosition += adBreak.getEndPosition() - adBreak.getStartPosition();
                }
            }
        }
        return streamPosition;
    }

    public void updateContentPosition(long position) {
        contentPosition = position;
        // The hook receives content time.
        onUpdateContentPosition(position);
    }

    /**
     * Where a live DVR press of [increment] ms lands, in window time, after the live DVR policy
     * has kept it in the window; -1 when it cannot be placed.
     */
    public long getLiveDVRSeekPosition(long increment) {
        // Returns -1 without a player, the same as a seek that cannot be placed.
        if (exoPlayer == null) {
            return -1;
        }
        // The live DVR policy keeps seeks inside this player's window.
        VelnodexLiveDVRPlaybackPolicyHandler.INSTANCE.setHandleRewindSeek((position, timeline, playhead) -> {
            // The handlers are set on the shared INSTANCE on every call, so they refer to this
            // player's current window. A rewind before the window start is reported and clamped to
            // that start.
            long windowStart = getLiveWindowStartPts();
            if (position < windowStart) {
                onIllegalContentBoundaryCrossed(LivePlaybackUI.OnLiveDvrControlsListener.SeekEvent.INVALID_REWIND);
                return windowStart;
            }
            return position;
        });
        // Fast-forward is clamped to the window start plus the duration; an unknown (negative)
        // duration counts as 0.
        VelnodexLiveDVRPlaybackPolicyHandler.INSTANCE.setHandleFastForwardSeek((position, timeline, playhead) ->
                Math.min(position, getLiveWindowStartPts() + Math.max(0, exoPlayer.getDuration())));
        long position = exoPlayer.getCurrentPosition();
        // The playhead in stream time: the adapter's value once it has reported, otherwise the
        // window start plus the position.
        long playhead = livePlayheadPts > 0 ? livePlayheadPts : exoPlayer.convertExoPositionToPTSTime(position);
        long target = VelnodexLiveDVRPlaybackPolicyHandler.INSTANCE.willSeekTo(playhead + increment, Collections.emptyList(), playhead);
        // The offset is removed to get back to window time. With position 40000, playhead 5040000
        // and increment 30000, a kept target of 5070000 gives 70000.
        return target == -1 ? -1 : target - (playhead - position);
    }

    private long getLiveWindowStartPts() {
        // Window position 0 in stream time, or 0 without a player.
        return exoPlayer == null ? 0 : exoPlayer.convertExoPositionToPTSTime(0);
    }

    public void updateFilmStrip(FoxPlayerBaseViewUI.VideoOnDemandPlaybackUI.FilmStripUI filmStripUI, long duration, long position) {
        if (filmStripUI == null) {
            return;
        }
        // The thumbnail is looked up by raw stream position, while the label shows content time
        // capped at the duration.
        Bitmap thumbnail = filmStripLoader != null ? filmStripLoader.getThumbnail(position) : null;
        filmStripUI.setFilmStripThumbnail(thumbnail);
        filmStripUI.showFilmStripImageView(thumbnail != null);
        filmStripUI.setFilmStripTime(calculateContentPosition(Math.min(position, duration)));
    }

    // These dispatch methods only record steps in debugLogger, and each key keeps only its latest
    // value.
    public void dispatchPlayerSeekEvents(long position) {
        debugLogger.log("seek", String.valueOf(position));
    }

    public void dispatchSegmentSeekStart(long position, long scrubStart, StreamMedia media) {
        debugLogger.log("seekStart", scrubStart + " -> " + position);
    }

    public void dispatchSegmentSeekEnd(long position, long contentPosition, StreamMedia media) {
        debugLogger.log("seekEnd", position + " (content " + contentPosition + ")");
    }

    public void dispatchAdSkipped(long position, long contentPlayhead, StreamMedia media, StreamBreak adBreak, StreamAd ad) {
        // ad must not be null, since its id is read.
        debugLogger.log("adSkipped", ad.getId());
    }

    public void adPodEndMissedListener(int adProgress) {
        debugLogger.log("adPodEndMissed", String.valueOf(adProgress));
    }

    public boolean isAdGracePeriodActive() {
        // False until a break has ended, because adGracePeriodEndMs starts at 0.
        return SystemClock.elapsedRealtime() < adGracePeriodEndMs;
    }

    // ---- settings and state -----------------------------------------------------------------

    public void addEventListener(EventListener listener) {
        // null is ignored. A listener added twice receives each event twice.
        if (listener != null) {
            eventListeners.add(listener);
        }
    }

    // Removes one occurrence; does nothing if the listener is absent.
    public void removeEventListener(EventListener listener) {
        eventListeners.remove(listener);
    }

    public boolean isClosedCaptioning() { return closedCaptioning; }

    public void setClosedCaptioning(boolean enabled) {
        closedCaptioning = enabled;
        applyClosedCaptioning();
    }

    // Same as setClosedCaptioning.
    public void enableClosedCaptions(boolean enable) {
        setClosedCaptioning(enable);
    }

    private void applyClosedCaptioning() {
        if (trackSelector != null) {
            // With captions off, the text track type is disabled entirely. Without a track
            // selector the flag waits for buildExoPlayer.
            trackSelector.setParameters(trackSelector.buildUponParameters().setTrackTypeDisabled(C.TRACK_TYPE_TEXT, !closedCaptioning));
        }
    }

    public void setMute(boolean mute) {
        // Stored so that a player built later also starts muted. Muting sets the volume to 0 and
        // does not pause.
        mutePlayback = mute;
        if (exoPlayer != null) {
            exoPlayer.setVolume(mute ? 0f : 1f);
        }
    }

    public boolean getMuted() { return mutePlayback; }

    public FoxPlayerSaveState getSaveState() {
        // While released, returns the state saved at release or given to the constructor, or null
        // if there is none, so repeated saves keep it.
        if (exoPlayer == null) {
            return restoreState;
        }
        // The position is ExoPlayer's stream position, ads included, which is how
        // onMediaPlaybackLoadSuccess reads it back.
        return new FoxPlayerSaveState(streamMedia, exoPlayer.getCurrentPosition(), exoPlayer.getPlayWhenReady(), closedCaptioning);
    }

    public void reloadCloudConfig() {
        // The fetch runs on its own thread with runBlocking because the service call suspends; the
        // result is stored in the app-wide cloud config.
        DefaultCloudConfigService service = new DefaultCloudConfigService(context.getString(R.string.player_cloud_config_url));
        new Thread(() -> {
            try {
                FoxPlayerAppInitializer.FoxPlayerApp.Companion.setCloudConfig(
                        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> service.getCloudConfigBody(continuation)));
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the thread ends interrupted.
                Thread.currentThread().interrupt();
            }
        }, "FoxPlayerCloudConfig").start();
    }

    public void setVideoSurfaceView(SurfaceView surfaceView, SurfaceView fallback) {
        if (exoPlayer != null) {
            // Falls back to the second view when the first is null. Does nothing before the player
            // exists, so call it after a load.
            exoPlayer.setVideoSurfaceView(surfaceView != null ? surfaceView : fallback);
        }
    }

    public void onVisibilityChange(int visibility) {
        if (controlsVisibilityChangedListener != null) {
            // INVISIBLE and GONE both report false.
            controlsVisibilityChangedListener.onControlsVisibilityChanged(visibility == View.VISIBLE);
        }
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        if (debugView != null) {
            debugView.setVisibility(debugMode ? View.VISIBLE : View.GONE);
        }
    }

    public boolean isDebugMode() { return debugMode; }

    public void setDebugView(FoxPlayerDebugView debugView) {
        this.debugView = debugView;
        // Re-applies the current mode, so a view set after setDebugMode gets the right visibility.
        setDebugMode(debugMode);
    }

    public void setDebugAdView(FoxPlayerDebugView debugAdView) { }

    public void setShowPreviewPassView(boolean showPreviewPassView) { showPreviewPass = showPreviewPassView; }

    public boolean isPreviewPass() { return showPreviewPass; }

    public void setFromRestart(boolean fromRestart) { this.fromRestart = fromRestart; }

    public void setIsDeviceAdPlayerViewVisible(boolean visible) { isDeviceAdPlayerViewVisible = visible; }

    public boolean getIsExoPlayerInitialized() { return isExoPlayerInitialized; }

    public void setIsExoPlayerInitialized(boolean initialized) { isExoPlayerInitialized = initialized; }

    @Nullable public FoxExoPlayer getExoPlayer() { return exoPlayer; }

    @Nullable public StreamAds getAds() { return ads; }

    // Returns the live array, not a copy, so writing to it changes which breaks count as played.
    public boolean[] getPlayedAdGroups() { return playedAdGroups; }

    public long getScrubStartPosition() { return scrubStartPosition; }

    public void setScrubStartPosition(long position) { scrubStartPosition = position; }

    public long getScrubEndPosition() { return scrubEndPosition; }

    public void setScrubEndPosition(long position) { scrubEndPosition = position; }

    // Stream time including ad breaks; 0 without a player.
    public long getCurrentPosition() { return exoPlayer == null ? 0 : exoPlayer.getCurrentPosition(); }

    public long getExoCurrentPosition() { return exoPlayer == null ? 0 : exoPlayer.getExoCurrentPosition(); }

    // An unknown duration (C.TIME_UNSET, which is negative) becomes 0.
    public long getCurrentDuration() { return exoPlayer == null ? 0 : Math.max(0, exoPlayer.getDuration()); }

    /** The content duration, ad breaks left out. */
    public long getDuration() { return calculateContentPosition(getCurrentDuration()); }

    public float getFrameRate() {
        Format format = exoPlayer == null ? null : exoPlayer.getVideoFormat();
        // 0 without a player or video format; otherwise whatever the Format holds, which can be
        // Format.NO_VALUE.
        return format == null ? 0f : format.frameRate;
    }

    public int getBitRate() {
        Format format = exoPlayer == null ? null : exoPlayer.getVideoFormat();
        return format == null ? 0 : format.bitrate;
    }

    public FoxVideoAnalyticsListener getFoxVideoAnalyticsListener() { return foxVideoAnalyticsListener; }

    public DebugLogger getDebugLogger() { return debugLogger; }

    // Read on every tick, so a change applies at once.
    public void setBookMarkIntervalMs(long ms) { bookMarkIntervalMs = ms; }

    // Takes effect from the next reschedule of the tick.
    public void setContentTickIntervalMs(long ms) { contentTickIntervalMs = ms; }

    // Only buildExoPlayer reads these, so a built player keeps its load control until it is
    // released and rebuilt.
    public void setBufferDurationsMs(int minBufferMs, int maxBufferMs, int bufferForPlaybackMs, int bufferForPlaybackAfterRebufferMs) {
        this.minBufferMs = minBufferMs;
        this.maxBufferMs = maxBufferMs;
        this.bufferForPlaybackMs = bufferForPlaybackMs;
        this.bufferForPlaybackAfterRebufferMs = bufferForPlaybackAfterRebufferMs;
    }

    // Both loaders must be set before play(), or it loads nothing.
    public void setMediaMetadataLoader(PlayerParameters.MediaMetadataLoader loader) { mediaMetadataLoader = loader; }

    public void setMediaPlaybackLoader(PlayerParameters.MediaPlaybackLoader loader) { mediaPlaybackLoader = loader; }

    public void setFilmStripLoader(PlayerParameters.FilmStripLoader loader) { filmStripLoader = loader; }

    public void setBookmarkLoader(PlayerParameters.BookmarkLoader loader) { bookmarkLoader = loader; }

    // Told when a stream first reaches the ready state and when the player is released.
    public void setConcurrencyMonitor(PlayerParameters.ConcurrencyMonitor monitor) { concurrencyMonitor = monitor; }

    public void setImaMediaLoader(PlayerParameters.ImaMediaLoader loader) { }

    public void setBackButtonClickedListener(OnBackButtonClickedListener listener) { backButtonClickedListener = listener; }

    public void setFullScreenClickedListener(OnFullScreenClickedListener listener) { }

    public void setMuteButtonClickedListener(OnMuteButtonClickedListener listener) { }

    public void setControlsVisibilityChangedListener(OnControlsVisibilityChangedListener listener) { controlsVisibilityChangedListener = listener; }

    // ---- hooks for the screen ---------------------------------------------------------------

    public abstract Unit getPlayerSeek(long seekPosition);

    public abstract PlayerType getPlayerType();

    public void onPlayerInitialized(FoxExoPlayer foxExoPlayer) { }

    // Called after metadata loads and before the playback address is requested, with the loaded
    // copy.
    public void onStreamMediaSet(StreamMedia streamMedia) { }

    // Called at the start of every play(), even when a loader is missing.
    public void onPlaybackLoadingListener() { }

    // Called once per load, at the first ready state.
    public void onMediaPeriodCreatedListener() { }

    // Called for the first rendered frame, or at the first ready state when no video track is
    // selected.
    public void onDispatchFirstFrameRendered() { }

    public void onDispatchContentBoundary(StreamMedia oldMedia, StreamMedia newMedia) { }

    // Receives content time on each video-on-demand tick.
    public void onUpdateContentPosition(long position) { }

    public void onProcessVodTimeline(long durationOfPeriod) { }

    // The times are stream positions and the flags are a copy.
    public void onSetAdGroupMarkers(long[] adBreakTimesMS, boolean[] playedMarkers) { }

    // trackAdBreaks, the caller here, always passes isLive as false.
    public void adPodStartListener(StreamBreak streamBreak, boolean isLive) { }

    public void adPodEndListener(StreamBreak adBreak) { }

    public void onAdStart(Long totalDurationMillis, long contentPlayheadMillis, StreamBreak streamBreak, StreamAd streamAd,
                          Integer adPositionInPod, Integer totalAdsInPod) { }

    // Remaining time is in milliseconds; elapsed time is in whole seconds.
    public void onVodAdTick(long adBreakRemainingMillis, int adBreakElapsedSeconds, StreamBreak streamBreak) { }

    public Unit onLiveAdTick(StreamBreak streamBreak) { return Unit.INSTANCE; }

    public void onLiveAdStart(int adPositionInPod, int totalAdsInPod) { }

    public void setInAd(boolean inAd) { }

    // Called by releaseTVPlayer after the ExoPlayer is released.
    public void onReleasePlayer() { }

    // Called by releaseTVPlayer just before the ExoPlayer is released.
    public void clearVideo() { }

    // Called on player errors and load failures, before the error message is set.
    public void onPlayerErrorListener() { }

    // Called only for seek discontinuities.
    public void onPlayerSeek() { }

    public void setCustomErrorMessage(String customErrorMessage) { }

    // Receives true exactly while the player is playing.
    public void setKeepScreenOn(boolean keepScreenOn) { }

    // Receives true only in STATE_BUFFERING, and false on errors.
    public void showBuffering(boolean shouldShow) { }

    public void showClosedCaptionsButton(boolean shouldShow) { }

    public void showMpaaRatings(StreamMedia streamMedia) { }

    public void onTimerFinish() { }

    public void onToggleAudioOnlySwitch(boolean newState) { }

    public void showLiveText(LivePlaybackUI.ControlButtonState state) { }

    public void hideDVRButtons() { }

    public void showFastForward(LivePlaybackUI.ControlButtonState state) { }

    public void showLive(LivePlaybackUI.ControlButtonState state) { }

    public void showLiveBadge(LivePlaybackUI.ControlButtonState state) { }

    public void showPlayPause(LivePlaybackUI.ControlButtonState state) { }

    public void showRestart(LivePlaybackUI.ControlButtonState state) { }

    public void showRewind(LivePlaybackUI.ControlButtonState state) { }
}
