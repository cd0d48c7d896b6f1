/*
 * Connects an ExoPlayer Player to Leanback's PlayerAdapter contract. The glue calls play, pause,
 * seekTo and the getters, and these read the player directly. Player events come back through the
 * listener methods, which feed notifyStateChanged or the Callback. Listening runs only between
 * onAttachedToHost and onDetachedFromHost. While the glue enables it, a main-thread Handler
 * repeats progress reports once a second. An unknown duration or position is reported as -1.
 */
package adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.leanback.media.PlaybackGlueHost;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.video.VideoSize;

/**
 * Leanback's player adapter for ExoPlayer: the transport controls glue plays, pauses and seeks
 * through it, and it reports the player's state, progress and errors back to the glue.
 */
public class PlayerAdapter extends androidx.leanback.media.PlayerAdapter implements Player.Listener {
    private static final int UPDATE_PERIOD_MS = 1000;

    private final Context context;
    private final Player player;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reports the position and the buffered position, then posts itself again. It therefore
     * repeats every UPDATE_PERIOD_MS until it is removed from the handler.
     */
    private final Runnable updateProgress = new Runnable() {
        @Override
        public void run() {
            getCallback().onCurrentPositionChanged(PlayerAdapter.this);
            getCallback().onBufferedPositionChanged(PlayerAdapter.this);
            handler.postDelayed(this, UPDATE_PERIOD_MS);
        }
    };
    /**
     * The prepared state as it was last reported, so onPreparedStateChanged fires only when it
     * changes. It starts false, which is what isPrepared gives for an idle player.
     */
    private boolean lastPrepared;

    public PlayerAdapter(Context context, Player player) {
        this.context = context;
        this.player = player;
    }

    @Override
    public void onAttachedToHost(PlaybackGlueHost host) {
        player.addListener(this);
        // Reports the state at once, because the player may already be prepared or playing when
        // the host attaches.
        notifyStateChanged();
    }

    @Override
    public void onDetachedFromHost() {
        player.removeListener(this);
        // Also stops the progress loop, so the glue gets no more position callbacks after
        // detaching.
        handler.removeCallbacks(updateProgress);
    }

    @Override
    public void setProgressUpdatingEnabled(boolean enabled) {
        // Removing first keeps at most one update pending, however many times this is called with
        // true.
        handler.removeCallbacks(updateProgress);
        if (enabled) {
            handler.postDelayed(updateProgress, UPDATE_PERIOD_MS);
        }
    }

    @Override
    public boolean isPlaying() {
        int state = player.getPlaybackState();
        // Playing means play-when-ready in a state that can move forward, either ready or
        // buffering. A player that is paused in STATE_READY is not playing.
        return state != Player.STATE_IDLE && state != Player.STATE_ENDED && player.getPlayWhenReady();
    }

    /** True while the player plays an ad rather than content. */
    public boolean isPlayingAd() {
        return player.isPlayingAd();
    }

    @Override
    public long getDuration() {
        long duration = player.getDuration();
        // C.TIME_UNSET marks an unknown duration, for example before the timeline is known. The
        // glue receives -1 in that case.
        return duration == C.TIME_UNSET ? -1 : duration;
    }

    @Override
    public long getCurrentPosition() {
        return player.getPlaybackState() == Player.STATE_IDLE ? -1 : player.getCurrentPosition();
    }

    @Override
    public long getBufferedPosition() {
        return player.getBufferedPosition();
    }

    @Override
    public void play() {
        // Once playback has ended, play alone would not start it again. Seeking to the item's
        // default position first lets play start playback over.
        if (player.getPlaybackState() == Player.STATE_ENDED) {
            player.seekToDefaultPosition();
        }
        player.play();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void seekTo(long positionMs) {
        // Seeks within the current media item only, never to another item in the playlist.
        player.seekTo(player.getCurrentMediaItemIndex(), positionMs);
    }

    @Override
    public boolean isPrepared() {
        return player.getPlaybackState() != Player.STATE_IDLE;
    }

    private void notifyStateChanged() {
        int state = player.getPlaybackState();
        Callback callback = getCallback();
        // isPrepared is read fresh from the player each time, so a change in either direction is
        // reported once.
        if (lastPrepared != isPrepared()) {
            lastPrepared = isPrepared();
            callback.onPreparedStateChanged(this);
        }
        // Play state and buffering state are sent on every event, whether they changed or not.
        // Completion is sent only in STATE_ENDED.
        callback.onPlayStateChanged(this);
        callback.onBufferingStateChanged(this, state == Player.STATE_BUFFERING);
        if (state == Player.STATE_ENDED) {
            callback.onPlayCompleted(this);
        }
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        notifyStateChanged();
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        notifyStateChanged();
    }

    @Override
    public void onTimelineChanged(@NonNull Timeline timeline, int reason) {
        // A new timeline can change the duration and move the position, so duration, position and
        // buffered position are all refreshed.
        getCallback().onDurationChanged(this);
        getCallback().onCurrentPositionChanged(this);
        getCallback().onBufferedPositionChanged(this);
    }

    @Override
    public void onPositionDiscontinuity(@NonNull Player.PositionInfo oldPosition, @NonNull Player.PositionInfo newPosition, int reason) {
        getCallback().onCurrentPositionChanged(this);
        getCallback().onBufferedPositionChanged(this);
    }

    @Override
    public void onVideoSizeChanged(@NonNull VideoSize videoSize) {
        getCallback().onVideoSizeChanged(this, videoSize.width, videoSize.height);
    }

    @Override
    public void onPlayerError(@NonNull PlaybackException error) {
        // Uses the error's message when it has one, and its code name otherwise, so the glue
        // always gets some text.
        getCallback().onError(this, error.errorCode, error.getMessage() != null ? error.getMessage() : error.getErrorCodeName());
    }
}
