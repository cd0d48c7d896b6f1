/*
 * Declares the player's contract: setUpPlayer returns the view, playContent loads a playlist from
 * a start position with caption and mute choices, and the getters report playback and the
 * mini-player state. It has two kinds of listener: OnPlayerUpdateListener for playback events, and
 * boolean callbacks for changes of whether the player is playing. The default start, stop and
 * togglePlayPause are built only from resume, releasePlayer, pause and isPlaying, so implementers
 * need not write them.
 */
package com.valroto.fts.mobile.player;

import android.content.Context;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import com.valroto.fts.mobile.android.ui.viewmodels.PlayerViewModel;
import com.valroto.fts.mobile.player.model.VideoInfo;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The app's video player. A Java interface, so that Kotlin callers may read its getters as
 * properties (provider.isPlaying, provider.currentProgress) or call them.
 */
public interface PlayerProvider {
    PlayerView setUpPlayer(Context context, boolean playWhenReady);

    void playContent(List<VideoInfo> playlist, long startPositionMs, boolean closedCaptions, boolean isMuted);

    void registerOnPlayerUpdateListener(OnPlayerUpdateListener listener);

    void removeOnPlayerUpdateListener(PlayerViewModel listener);

    long getPlayheadPosition();

    double getCurrentProgress();

    void releasePlayer();

    boolean isPlayingAd();

    boolean isPlaying();

    void pause();

    void resume();

    boolean isMiniPlayerOn();

    void setMiniPlayerOn(boolean isMiniPlayerOn);

    ExoPlayer getPlayer();

    boolean isShowingPlayerScreen();

    boolean showHomeScreenVideoWidget();

    long getContentDuration();

    long getFurthestPlayheadPosition();

    /** Starts (or resumes) playback once the screen shows the player. */
    default void start() {
        resume();
    }

    /** Stops playback and frees the player. */
    default void stop() {
        releasePlayer();
    }

    /**
     * Decides by isPlaying at the moment of the call. While playing it pauses; in any other state
     * it calls resume.
     */
    default void togglePlayPause() {
        if (isPlaying()) {
            pause();
        } else {
            resume();
        }
    }

    /** [listener] hears each change of whether the player is playing. */
    void addPlaybackStateListener(Function1<? super Boolean, Unit> listener);

    void removePlaybackStateListener(Function1<? super Boolean, Unit> listener);
}
