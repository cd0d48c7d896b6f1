/*
 * Groups the contracts a player fragment is built from: Parameters for settings and optional
 * collaborators, PlayItemParameters for the item to play, and the loader and monitor interfaces
 * the fragment calls into. Loading is callback based: a metadata loader reports the filled-in
 * StreamMedia or an error through MetadataCallback, and a playback loader reports PlaybackData or
 * an error through PlaybackCallback. PlaybackData is the one concrete type, an immutable holder of
 * a playback answer.
 */
package com.valroto.android.video.player;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valroto.android.video.player.args.ParcelableEventListener;
import com.valroto.android.video.player.args.StreamAds;
import com.valroto.android.video.player.args.StreamMedia;
import com.valroto.android.video.player.args.StreamTrackingData;

import java.util.List;

import okhttp3.Interceptor;

/**
 * What a player fragment is built with: its settings and the loaders that find a stream's
 * metadata and playback address.
 */
public final class PlayerParameters {

    /**
     * Not instantiable; the class only holds nested types.
     */
    private PlayerParameters() { }

    /**
     * Every loader, the monitor, the interceptor and the listener list may be null, so code
     * reading these must handle a missing collaborator.
     */
    public interface Parameters {
        @Nullable Interceptor playBackInterceptor();
        int callTimeOutMs();
        int connectTimeOutMs();
        int readTimeOutMs();
        boolean shouldShowPlayerControls();
        boolean shouldEnableClosedCaptions();
        boolean shouldEnableEnhancedClosedCaptions();
        boolean shouldStartWithDebugInfo();
        boolean shouldShowAdSkipButton();
        boolean shouldShowPreviewPass();
        boolean shouldMutePlayback();
        long bookMarkIntervalMs();
        long contentTickIntervalMs();
        int minBufferMs();
        int maxBufferMs();
        int bufferForPlaybackMs();
        int bufferForPlaybackAfterRebufferMs();
        @Nullable MediaMetadataLoader mediaMetadataLoader();
        @Nullable MediaPlaybackLoader mediaPlaybackLoader();
        @Nullable FilmStripLoader filmStripLoader();
        @Nullable BookmarkLoader bookmarkLoader();
        @Nullable ConcurrencyMonitor concurrencyMonitor();
        @Nullable List<ParcelableEventListener> eventListeners();
    }

    public interface PlayItemParameters {
        @NonNull StreamMedia getStreamMedia();
        boolean shouldRestart();
    }

    /** Fills in a stream's metadata (titles, art, live flags) before playback is asked for. */
    public interface MediaMetadataLoader {
        /**
         * Returns at once; the result comes later through the callback, which in PlayerApiLoader
         * runs on an OkHttp worker thread.
         */
        void loadMediaMetadata(@NonNull StreamMedia streamMedia, @NonNull MetadataCallback callback);
    }

    /**
     * One of the two methods is called per load; PlayerApiLoader passes the same StreamMedia it
     * was given, now filled in, to onMetadataLoaded.
     */
    public interface MetadataCallback {
        void onMetadataLoaded(@NonNull StreamMedia streamMedia);
        void onMetadataError(@NonNull Throwable error);
    }

    /** Finds where a stream plays from, with its tracking data and ads. */
    public interface MediaPlaybackLoader {
        /**
         * fromRestart is passed along with the media; the answer arrives through the callback, as
         * with metadata.
         */
        void loadMediaPlayback(@NonNull StreamMedia streamMedia, boolean fromRestart, @NonNull PlaybackCallback callback);
    }

    public interface PlaybackCallback {
        void onPlaybackLoaded(@NonNull PlaybackData playbackData);
        void onPlaybackError(@NonNull Throwable error);
    }

    /** A playback answer: the address to play and what comes with it. */
    public static final class PlaybackData {
        /**
         * The address is the only required field; tracking data, ads and every token may be null.
         */
        public final String url;
        @Nullable public final StreamTrackingData trackingData;
        @Nullable public final StreamAds ads;
        @Nullable public final String vpToken;
        @Nullable public final String paToken;
        @Nullable public final String customData;
        @Nullable public final String externalId;

        public PlaybackData(@NonNull String url, @Nullable StreamTrackingData trackingData, @Nullable StreamAds ads,
                            @Nullable String vpToken, @Nullable String paToken, @Nullable String customData,
                            @Nullable String externalId) {
            this.url = url;
            this.trackingData = trackingData;
            this.ads = ads;
            this.vpToken = vpToken;
            this.paToken = paToken;
            this.customData = customData;
            this.externalId = externalId;
        }
    }

    /** Thumbnails shown while scrubbing. */
    public interface FilmStripLoader {
        /**
         * May return null for a position, so callers must be ready to show no thumbnail.
         */
        @Nullable Bitmap getThumbnail(long positionMs);
        void cancelLoadFilmStripRequest();
        /**
         * Takes a nullable context, so implementations must cope with being called without one.
         */
        void maybeDeleteCache(@Nullable Context context);
    }

    /** Saves how far the viewer got in a video on demand. */
    public interface BookmarkLoader {
        void saveBookmark(@NonNull StreamMedia streamMedia, long positionMs);
    }

    /** Told when a stream starts and stops, so the number of streams in use can be checked. */
    public interface ConcurrencyMonitor {
        void onStreamStarted(@NonNull StreamMedia streamMedia);
        void onStreamStopped(@NonNull StreamMedia streamMedia);
    }

    /** Loader of client-side ad streams; none is built here. */
    public interface ImaMediaLoader { }
}
