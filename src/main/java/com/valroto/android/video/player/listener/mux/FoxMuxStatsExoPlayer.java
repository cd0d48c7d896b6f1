/*
 * Collects Mux playback statistics for a FoxPlayer by handing its ExoPlayer to the j_2 base class,
 * but reports playback position from a cache instead of asking the player directly. A video frame
 * metadata listener posts an update message to FoxPlayerHandler each time a frame is about to
 * render. The handler runs on the player's application looper, reads the FoxPlayer position there
 * and stores it in an AtomicLong, which getCurrentPosition returns from any thread. Nearly every
 * listener callback is an empty override. onSurfaceSizeChanged defers to super and then reports
 * the device orientation once the surface has a usable size.
 */
package com.valroto.android.video.player.listener.mux;

import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.valroto.android.video.player.FoxPlayer;
import com.google.android.exoplayer2.g0_2;
import com.google.android.exoplayer2.k0_2;
import com.google.android.exoplayer2.l0_2;
import com.google.android.exoplayer2.p_2;
import com.google.android.exoplayer2.t0_2;
import com.google.android.exoplayer2.w0_2;
import com.mux.stats.sdk.muxstats.j_2;

import hk.e_2;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import lk.c_2;

import qd.d_2;

import rf.l_2;
import rf.r_2;

/** A video player instrumentation class that can be used with the ExoPlayer */
class FoxMuxStatsExoPlayer extends j_2 {
 /**
  * handleMessage runs on the looper given to the constructor, so the player is read on that
  * thread, while getPlayerCurrentPosition can be called from any thread because the value sits in
  * an AtomicLong.
  */
 public static class FoxPlayerHandler extends Handler {

  static final int UPDATE_PLAYER_CURRENT_POSITION       = 1;
  /**
   * Starts at 0, so any read before the first rendered frame returns 0.
   */
  AtomicLong       playerCurrentPosition                = new AtomicLong(0);
  FoxPlayer        player;



  public FoxPlayerHandler(Looper looper, FoxPlayer player) {
   super(looper);
   this.player = player;
  }

  public long getPlayerCurrentPosition() {
   return playerCurrentPosition.get();
  }

  @Override
  public void handleMessage(Message msg) {
   switch (msg.what) {
    case UPDATE_PLAYER_CURRENT_POSITION:
     // Overwrites the cache with the latest value, so queued messages collapse to whatever the
     // player reports when each one runs.
     playerCurrentPosition.set(player.getCurrentPosition());
     break;
    default:
     // Unknown message codes are logged and dropped without touching the cached position.
     Log.e("MuxStatsListener", "FoxPlayerHandler>> Unhandled message type: " + msg.what);
   }
  }
 }
 private Context                   context;
 protected FoxPlayerHandler        playerHandler;

 /**
  * Instantiates a new FoxMuxStatsExoPlayer.
  *
  * @param context           the android context
  * @param envKey            the environment key
  */
 public FoxMuxStatsExoPlayer(final Context context, FoxPlayer player, String envKey, c_2 options) {
  // The base class gets the underlying ExoPlayer, not the FoxPlayer wrapper that the handler reads
  // from.
  super(context, player.getExoPlayer(), envKey, options);
  this.context = context;
  p_2.f_2 videoComponent = player.getExoPlayer().getVideoComponent();
  // The handler is bound to the ExoPlayer's application looper, so position reads happen on the
  // thread from which the player is meant to be accessed, not on the rendering thread that fires
  // the frame callback.
  playerHandler = new FoxPlayerHandler(player.getExoPlayer().getApplicationLooper(), player);

  // Each frame about to be shown posts one message, so at 30 frames per second the cached position
  // is refreshed about 30 times a second. While no frames render, for example when paused, the
  // cache stays at its last value.
  videoComponent.setVideoFrameMetadataListener(new l_2() {
   @Override
   public void onVideoFrameAboutToBeRendered(long l, long l1, g0_2 format, MediaFormat mediaFormat) {
    playerHandler.obtainMessage(FoxPlayerHandler.UPDATE_PLAYER_CURRENT_POSITION).sendToTarget();
   }
   // Both overloads post the same message, so the cache is refreshed whichever of the two the
   // player invokes.
   public void onVideoFrameAboutToBeRendered(long presentationTimeUs, long releaseTimeNs, g0_2 format) {
    playerHandler.obtainMessage(FoxPlayerHandler.UPDATE_PLAYER_CURRENT_POSITION).sendToTarget();
   }
  });
 }

 @Override
 public long getCurrentPosition() {
  // The j_2 constructor runs before playerHandler is assigned. If it asks for the position during
  // construction, the null check returns 0 instead of throwing.
  return (playerHandler != null) ? playerHandler.getPlayerCurrentPosition() : 0;
 }

 /**
  * This and the other empty overrides below don't call super, so any handling j_2 gives these
  * events is replaced by a no-op.
  */
 @Override
 public void onAudioAttributesChanged(d_2 audioAttributes) {

 }

 @Override
 public void onAudioCodecError(pd.g0_2.a_2 eventTime, Exception audioCodecError) {

 }

 @Override
 @Deprecated
 public void onAudioDecoderInitialized(pd.g0_2.a_2 eventTime, String decoderName, long initializationDurationMs) {

 }

 @Override
 public void onAudioDecoderReleased(pd.g0_2.a_2 eventTime, String decoderName) {

 }

 @Override
 public void onAudioDisabled(pd.g0_2.a_2 eventTime, rd.d_2 decoderCounters) {

 }

 @Override
 public void onAudioEnabled(pd.g0_2.a_2 eventTime, rd.d_2 decoderCounters) {

 }

 @Override
 @Deprecated
 public void onAudioInputFormatChanged(pd.g0_2.a_2 eventTime, g0_2 format) {

 }

 @Override
 public void onAudioPositionAdvancing(pd.g0_2.a_2 eventTime, long playoutStartSystemTimeMs) {

 }

 @Override
 public void onAudioSessionIdChanged(int audioSessionId) {

 }

 @Override
 public void onAudioSinkError(pd.g0_2.a_2 eventTime, Exception audioSinkError) {

 }

 @Override
 public void onAvailableCommandsChanged(w0_2.a_2 availableCommands) {

 }

 @Override
 public void onBandwidthEstimate(pd.g0_2.a_2 eventTime, int totalLoadTimeMs, long totalBytesLoaded, long bitrateEstimate) {

 }

 @Override
 public void onCues(List cues) {

 }

 @Override
 @Deprecated
 public void onDecoderDisabled(pd.g0_2.a_2 eventTime, int trackType, rd.d_2 decoderCounters) {

 }

 @Override
 @Deprecated
 public void onDecoderEnabled(pd.g0_2.a_2 eventTime, int trackType, rd.d_2 decoderCounters) {

 }

 @Override
 @Deprecated
 public void onDecoderInitialized(pd.g0_2.a_2 eventTime, int trackType, String decoderName, long initializationDurationMs) {

 }

 @Override
 @Deprecated
 public void onDecoderInputFormatChanged(pd.g0_2.a_2 eventTime, int trackType, g0_2 format) {

 }

 @Override
 public void onDeviceInfoChanged(sd.a_2 deviceInfo) {

 }

 @Override
 public void onDeviceVolumeChanged(int volume, boolean muted) {

 }

 @Override
 @Deprecated
 public void onDrmSessionAcquired(pd.g0_2.a_2 eventTime) {

 }

 @Override
 public void onDrmSessionReleased(pd.g0_2.a_2 eventTime) {

 }

 @Override
 public void onDroppedVideoFrames(pd.g0_2.a_2 eventTime, int droppedFrames, long elapsedMs) {

 }

 @Override
 public void onEvents(w0_2 player, w0_2.c_2 events) {

 }

 @Override
 public void onIsLoadingChanged(boolean isLoading) {

 }

 @Override
 public void onIsPlayingChanged(boolean isPlaying) {

 }

 @Override
 @Deprecated
 public void onLoadingChanged(pd.g0_2.a_2 eventTime, boolean isLoading) {

 }

 public void onMaxSeekToPreviousPositionChanged(int maxSeekToPreviousPositionMs) {

 }

 @Override
 public void onMediaItemTransition(k0_2 mediaItem, int reason) {

 }

 @Override
 public void onMediaMetadataChanged(l0_2 mediaMetadata) {

 }

 @Override
 public void onMetadata(ke.a_2 metadata) {

 }

 @Override
 public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {

 }

 @Override
 public void onPlayerErrorChanged(t0_2 error) {

 }

 @Override
 public void onPlayerReleased(pd.g0_2.a_2 eventTime) {

 }

 @Override
 @Deprecated
 public void onPlayerStateChanged(pd.g0_2.a_2 eventTime, boolean playWhenReady, int playbackState) {

 }

 @Override
 public void onPlaylistMetadataChanged(l0_2 playlistMetadata) {

 }

 @Override
 public void onPositionDiscontinuity(w0_2.e_2 oldPosition, w0_2.e_2 newPosition, int reason) {

 }

 /**
  * The cached position is not refreshed here; only the frame metadata listener updates it.
  */
 @Override
 public void onRenderedFirstFrame() {

 }

 public void onSeekBackIncrementChanged(long seekBackIncrementMs) {

 }

 public void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {

 }

 @Override
 @Deprecated
 public void onSeekProcessed() {

 }

 @Override
 public void onSkipSilenceEnabledChanged(pd.g0_2.a_2 eventTime, boolean skipSilenceEnabled) {

 }

 @Override
 @Deprecated
 public void onStaticMetadataChanged(List metadataList) {

 }

 @Override
 public void onSurfaceSizeChanged(int width, int height) {

 }

 @Override
 public void onVideoCodecError(pd.g0_2.a_2 eventTime, Exception videoCodecError) {

 }

 @Override
 @Deprecated
 public void onVideoDecoderInitialized(pd.g0_2.a_2 eventTime, String decoderName, long initializationDurationMs) {

 }

 @Override
 public void onVideoDecoderReleased(pd.g0_2.a_2 eventTime, String decoderName) {

 }

 @Override
 public void onVideoDisabled(pd.g0_2.a_2 eventTime, rd.d_2 decoderCounters) {

 }

 @Override
 public void onVideoEnabled(pd.g0_2.a_2 eventTime, rd.d_2 decoderCounters) {

 }

 @Override
 public void onVideoFrameProcessingOffset(pd.g0_2.a_2 eventTime, long totalProcessingOffsetUs, int frameCount) {

 }

 @Override
 public void onVideoInputFormatChanged(pd.g0_2.a_2 eventTime, g0_2 format, rd.g_2 decoderReuseEvaluation) {

 }

 @Override
 @Deprecated
 public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

 }

 @Override
 public void onVideoSizeChanged(r_2 videoSize) {

 }

 @Override
 public void onVolumeChanged(float volume) {

 }

 /**
  * These event-time overloads mirror the earlier callbacks and are likewise empty, except
  * onSurfaceSizeChanged.
  */
 @Override
 public void onAudioDecoderInitialized(pd.g0_2.a_2 eventTime, String decoderName, long initializedTimestampMs,
                                      long initializationDurationMs) {

 }

 @Override
 public void onAudioInputFormatChanged(pd.g0_2.a_2 eventTime, g0_2 format, rd.g_2 decoderReuseEvaluation) {

 }

 @Override
 public void onAudioSessionIdChanged(pd.g0_2.a_2 eventTime, int audioSessionId) {

 }

 @Override
 public void onAvailableCommandsChanged(pd.g0_2.a_2 eventTime, w0_2.a_2 availableCommands) {

 }

 @Override
 public void onDrmSessionAcquired(pd.g0_2.a_2 eventTime, int state) {

 }

 @Override
 public void onEvents(w0_2 player, pd.g0_2.b_2 events) {

 }

 @Override
 @Deprecated
 public void onLoadingChanged(boolean isLoading) {

 }

 public void onMaxSeekToPreviousPositionChanged(pd.g0_2.a_2 eventTime, int maxSeekToPreviousPositionMs) {

 }

 @Override
 public void onMediaItemTransition(pd.g0_2.a_2 eventTime, k0_2 mediaItem, int reason) {

 }

 @Override
 public void onMediaMetadataChanged(pd.g0_2.a_2 eventTime, l0_2 mediaMetadata) {

 }

 @Override
 @Deprecated
 public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

 }

 @Override
 public void onPlaylistMetadataChanged(pd.g0_2.a_2 eventTime, l0_2 playlistMetadata) {

 }

 @Override
 public void onPositionDiscontinuity(pd.g0_2.a_2 eventTime, w0_2.e_2 oldPosition,
                                   w0_2.e_2 newPosition, int reason) {

 }

 public void onSeekBackIncrementChanged(pd.g0_2.a_2 eventTime, long seekBackIncrementMs) {

 }

 public void onSeekForwardIncrementChanged(pd.g0_2.a_2 eventTime, long seekForwardIncrementMs) {

 }

 @Override
 @Deprecated
 public void onSeekProcessed(pd.g0_2.a_2 eventTime) {

 }

 @Override
 public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {

 }

 @Override
 @Deprecated
 public void onStaticMetadataChanged(pd.g0_2.a_2 eventTime, List metadataList) {

 }

 @Override
 public void onSurfaceSizeChanged(pd.g0_2.a_2 eventTime, int width, int height) {
  // super runs first, so the base class still handles the size change even when no orientation is
  // reported.
  super.onSurfaceSizeChanged(eventTime, width, height);
  // Report the device orientation once the surface has a real size
  if (height != 0 && width != 0 && height != -1 && width != -1) {
   // The orientation comes from the current resource configuration, not from comparing width and
   // height, so a 1920x1080 surface on a device in portrait reports PORTRAIT.
   int orientation = context.getResources().getConfiguration().orientation;
   if (orientation == Configuration.ORIENTATION_PORTRAIT) {
    orientationChange(e_2.PORTRAIT);
   }
   else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
    orientationChange(e_2.LANDSCAPE);
   }
   else if (orientation == Configuration.ORIENTATION_UNDEFINED) {
    orientationChange(e_2.UNKNOWN);
   }
  }
 }

 /**
  * Like its audio counterpart, this four-argument decoder callback is left empty.
  */
 @Override
 public void onVideoDecoderInitialized(pd.g0_2.a_2 eventTime, String decoderName,
                                      long initializedTimestampMs, long initializationDurationMs) {

 }

 @Override
 @Deprecated
 public void onVideoSizeChanged(pd.g0_2.a_2 eventTime, int width, int height,
                               int unappliedRotationDegrees, float pixelWidthHeightRatio) {

 }
}
