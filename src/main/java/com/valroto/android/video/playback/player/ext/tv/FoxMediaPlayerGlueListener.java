/*
 * Declares callbacks only: setAdMarkers takes ad group times with played flags, and
 * GlueToPlayerListener takes the target positions for fast-forward, rewind and play.
 */
package com.valroto.android.video.playback.player.ext.tv;

/** Between the transport glue and the player: ad markers one way, scrub steps the other. */
public interface FoxMediaPlayerGlueListener {

    void setAdMarkers(long[] adGroupTimesMs, boolean[] adGroupPlayed);

    /** Scrub steps of the transport controls, in stream positions. */
    interface GlueToPlayerListener {
        void onFastForward(long fastForwardPosition);

        void onRewind(long rewindPosition);

        void onPlay(long startPosition);
    }
}
