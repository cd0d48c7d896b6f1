/*
 * A mutable settings holder: each setter stores one value and returns this for chaining, and the
 * PlayerParameters.Parameters accessors return the stored values unchanged. The defaults are 10 s
 * for each network timeout, a 10 s bookmark interval, a 1 s tick interval, and a 50 s buffer that
 * starts playback at 2.5 s buffered, or at 5 s after a rebuffer. The protected copy constructor
 * lets a subclass start from another instance's values; object fields such as loaders, the
 * interceptor and the listener list are shared, not duplicated. Nothing is validated, so null
 * loaders pass straight through to whatever reads them.
 */
package com.valroto.android.video.player;

import androidx.annotation.Nullable;

import com.valroto.android.video.player.args.ParcelableEventListener;

import java.util.List;

import okhttp3.Interceptor;

/**
 * The settings a player fragment is created with (see FoxTVPlayerFragment.newInstance). The
 * metadata and playback loaders are required; the rest have working defaults.
 */
public class DefaultPlayerFragmentParameters implements PlayerParameters.Parameters {
    /**
     * Null by default; playBackInterceptor() returns it as it is.
     */
    protected Interceptor playBackInterceptor;
    /**
     * All three timeouts are in milliseconds and are set together through setTimeOutsMs.
     */
    protected int callTimeOutMs = 10000;
    protected int connectTimeOutMs = 10000;
    protected int readTimeOutMs = 10000;
    /**
     * Controls are shown unless turned off; every other flag starts false.
     */
    protected boolean showPlayerControls = true;
    protected boolean enableClosedCaptions;
    protected boolean enableEnhancedClosedCaptions;
    protected boolean startWithDebugInfo;
    protected boolean showAdSkipButton;
    protected boolean showPreviewPass;
    protected boolean mutePlayback;
    /**
     * These intervals and the buffer values below match the defaults of FoxPlayer's own fields, so
     * leaving them unset keeps the player's behaviour.
     */
    protected long bookMarkIntervalMs = 10000;
    protected long contentTickIntervalMs = 1000;
    /**
     * By default min equals max, so the buffer target is a fixed 50 s.
     */
    protected int minBufferMs = 50000;
    protected int maxBufferMs = 50000;
    /**
     * Playback starts once this much is buffered; after a rebuffer it waits for the larger value
     * below.
     */
    protected int bufferForPlaybackMs = 2500;
    protected int bufferForPlaybackAfterRebufferMs = 5000;
    protected PlayerParameters.MediaMetadataLoader mediaMetadataLoader;
    protected PlayerParameters.MediaPlaybackLoader mediaPlaybackLoader;
    protected PlayerParameters.FilmStripLoader filmStripLoader;
    protected PlayerParameters.BookmarkLoader bookmarkLoader;
    protected PlayerParameters.ConcurrencyMonitor concurrencyMonitor;
    /**
     * Stored by reference, so later changes the caller makes to the list are seen here too.
     */
    protected List<ParcelableEventListener> eventListeners;
    /**
     * Not one of the Parameters accessors; it is read through getPlayItemParameters and stays null
     * until set.
     */
    protected PlayerParameters.PlayItemParameters playItemParameters;

    /**
     * All fields keep their declared defaults.
     */
    public DefaultPlayerFragmentParameters() { }

    /** A copy of [other], e.g. to make it parcelable. */
    protected DefaultPlayerFragmentParameters(DefaultPlayerFragmentParameters other) {
        playBackInterceptor = other.playBackInterceptor;
        callTimeOutMs = other.callTimeOutMs;
        connectTimeOutMs = other.connectTimeOutMs;
        readTimeOutMs = other.readTimeOutMs;
        showPlayerControls = other.showPlayerControls;
        enableClosedCaptions = other.enableClosedCaptions;
        enableEnhancedClosedCaptions = other.enableEnhancedClosedCaptions;
        startWithDebugInfo = other.startWithDebugInfo;
        showAdSkipButton = other.showAdSkipButton;
        showPreviewPass = other.showPreviewPass;
        mutePlayback = other.mutePlayback;
        bookMarkIntervalMs = other.bookMarkIntervalMs;
        contentTickIntervalMs = other.contentTickIntervalMs;
        minBufferMs = other.minBufferMs;
        maxBufferMs = other.maxBufferMs;
        bufferForPlaybackMs = other.bufferForPlaybackMs;
        bufferForPlaybackAfterRebufferMs = other.bufferForPlaybackAfterRebufferMs;
        mediaMetadataLoader = other.mediaMetadataLoader;
        mediaPlaybackLoader = other.mediaPlaybackLoader;
        filmStripLoader = other.filmStripLoader;
        bookmarkLoader = other.bookmarkLoader;
        concurrencyMonitor = other.concurrencyMonitor;
        // A reference copy: both instances share one listener list, just as they share the loaders
        // above.
        eventListeners = other.eventListeners;
        playItemParameters = other.playItemParameters;
    }

    public DefaultPlayerFragmentParameters setPlayBackInterceptor(Interceptor interceptor) { playBackInterceptor = interceptor; return this; }
    /**
     * Arguments come in the order call, connect, read, all in ms.
     */
    public DefaultPlayerFragmentParameters setTimeOutsMs(int call, int connect, int read) { callTimeOutMs = call; connectTimeOutMs = connect; readTimeOutMs = read; return this; }
    public DefaultPlayerFragmentParameters setShowPlayerControls(boolean show) { showPlayerControls = show; return this; }
    public DefaultPlayerFragmentParameters setEnableClosedCaptions(boolean enable) { enableClosedCaptions = enable; return this; }
    public DefaultPlayerFragmentParameters setEnableEnhancedClosedCaptions(boolean enable) { enableEnhancedClosedCaptions = enable; return this; }
    public DefaultPlayerFragmentParameters setStartWithDebugInfo(boolean debug) { startWithDebugInfo = debug; return this; }
    public DefaultPlayerFragmentParameters setShowAdSkipButton(boolean show) { showAdSkipButton = show; return this; }
    public DefaultPlayerFragmentParameters setShowPreviewPass(boolean show) { showPreviewPass = show; return this; }
    public DefaultPlayerFragmentParameters setMutePlayback(boolean mute) { mutePlayback = mute; return this; }
    public DefaultPlayerFragmentParameters setBookMarkIntervalMs(long ms) { bookMarkIntervalMs = ms; return this; }
    public DefaultPlayerFragmentParameters setContentTickIntervalMs(long ms) { contentTickIntervalMs = ms; return this; }
    /**
     * The order is the same as FoxPlayer.setBufferDurationsMs and DefaultLoadControl: min, max,
     * playback, after rebuffer. DefaultLoadControl.Builder rejects a min below either playback
     * threshold, or a max below min.
     */
    public DefaultPlayerFragmentParameters setBufferDurationsMs(int min, int max, int playback, int afterRebuffer) {
        minBufferMs = min; maxBufferMs = max; bufferForPlaybackMs = playback; bufferForPlaybackAfterRebufferMs = afterRebuffer; return this;
    }
    public DefaultPlayerFragmentParameters setMediaMetadataLoader(PlayerParameters.MediaMetadataLoader loader) { mediaMetadataLoader = loader; return this; }
    public DefaultPlayerFragmentParameters setMediaPlaybackLoader(PlayerParameters.MediaPlaybackLoader loader) { mediaPlaybackLoader = loader; return this; }
    public DefaultPlayerFragmentParameters setFilmStripLoader(PlayerParameters.FilmStripLoader loader) { filmStripLoader = loader; return this; }
    public DefaultPlayerFragmentParameters setBookmarkLoader(PlayerParameters.BookmarkLoader loader) { bookmarkLoader = loader; return this; }
    public DefaultPlayerFragmentParameters setConcurrencyMonitor(PlayerParameters.ConcurrencyMonitor monitor) { concurrencyMonitor = monitor; return this; }
    /**
     * Null is allowed here, so callers of eventListeners() have to handle it.
     */
    public DefaultPlayerFragmentParameters setEventListeners(List<ParcelableEventListener> listeners) { eventListeners = listeners; return this; }
    public DefaultPlayerFragmentParameters setPlayItemParameters(PlayerParameters.PlayItemParameters parameters) { playItemParameters = parameters; return this; }

    @Nullable public PlayerParameters.PlayItemParameters getPlayItemParameters() { return playItemParameters; }

    /**
     * The accessors return the stored values as they are; nothing fills in defaults for null
     * loaders.
     */
    @Override public Interceptor playBackInterceptor() { return playBackInterceptor; }
    @Override public int callTimeOutMs() { return callTimeOutMs; }
    @Override public int connectTimeOutMs() { return connectTimeOutMs; }
    @Override public int readTimeOutMs() { return readTimeOutMs; }
    @Override public boolean shouldShowPlayerControls() { return showPlayerControls; }
    @Override public boolean shouldEnableClosedCaptions() { return enableClosedCaptions; }
    @Override public boolean shouldEnableEnhancedClosedCaptions() { return enableEnhancedClosedCaptions; }
    @Override public boolean shouldStartWithDebugInfo() { return startWithDebugInfo; }
    @Override public boolean shouldShowAdSkipButton() { return showAdSkipButton; }
    @Override public boolean shouldShowPreviewPass() { return showPreviewPass; }
    @Override public boolean shouldMutePlayback() { return mutePlayback; }
    @Override public long bookMarkIntervalMs() { return bookMarkIntervalMs; }
    @Override public long contentTickIntervalMs() { return contentTickIntervalMs; }
    @Override public int minBufferMs() { return minBufferMs; }
    @Override public int maxBufferMs() { return maxBufferMs; }
    @Override public int bufferForPlaybackMs() { return bufferForPlaybackMs; }
    @Override public int bufferForPlaybackAfterRebufferMs() { return bufferForPlaybackAfterRebufferMs; }
    @Override public PlayerParameters.MediaMetadataLoader mediaMetadataLoader() { return mediaMetadataLoader; }
    @Override public PlayerParameters.MediaPlaybackLoader mediaPlaybackLoader() { return mediaPlaybackLoader; }
    @Override public PlayerParameters.FilmStripLoader filmStripLoader() { return filmStripLoader; }
    @Override public PlayerParameters.BookmarkLoader bookmarkLoader() { return bookmarkLoader; }
    @Override public PlayerParameters.ConcurrencyMonitor concurrencyMonitor() { return concurrencyMonitor; }
    @Override public List<ParcelableEventListener> eventListeners() { return eventListeners; }
}
