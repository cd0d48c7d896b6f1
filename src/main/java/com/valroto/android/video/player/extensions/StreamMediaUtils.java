/*
 * Classifies a StreamMedia for the player UI from its media type and flags. Every check returns
 * false for null. The combined checks rely on the first check's null test before they touch media.
 */
package com.valroto.android.video.player.extensions;

import androidx.annotation.Nullable;

import com.valroto.android.video.player.args.StreamMedia;

/**
 * Questions about a {@link StreamMedia} that the player's views and controls ask.
 */
public final class StreamMediaUtils {

    private StreamMediaUtils() { }

    public static boolean isVod(@Nullable StreamMedia media) {
        return media != null && media.getMediaType() == StreamMedia.MediaType.VideoOnDemand;
    }

    public static boolean isLive(@Nullable StreamMedia media) {
        return media != null && media.getMediaType() == StreamMedia.MediaType.Live;
    }

    /** A live stream whose window can be rewound and fast-forwarded. */
    public static boolean isLiveDvr(@Nullable StreamMedia media) {
        return isLive(media) && media.getIsDvr();
    }

    public static boolean isLiveRestart(@Nullable StreamMedia media) {
        // Either the LiveRestart type or the flag on any type counts, e.g. a Live item with
        // isLiveRestart set.
        return media != null && (media.getMediaType() == StreamMedia.MediaType.LiveRestart || media.getIsLiveRestart());
    }

    /** A video-on-demand item of an event that is still on air. */
    public static boolean isLiveVod(@Nullable StreamMedia media) {
        return isVod(media) && media.getIsLiveNow();
    }

    public static boolean hasRestartUrl(@Nullable StreamMedia media) {
        // An empty restart URL counts as none.
        return media != null && media.getRestartUrl() != null && !media.getRestartUrl().isEmpty();
    }

    public static boolean isRestartable(@Nullable StreamMedia media) {
        // Depends on the URL alone, not on isLiveRestart.
        return hasRestartUrl(media);
    }
}
