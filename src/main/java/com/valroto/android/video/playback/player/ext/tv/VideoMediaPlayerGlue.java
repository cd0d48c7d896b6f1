/*
 * Drives the transport-control row of a TV video player on top of the androidx leanback playback
 * glue. It builds the primary action buttons for the stream type, shows, hides, enables or
 * disables them, and turns button clicks and remote keys into play, pause, seek, caption,
 * go-to-live and restart requests. Play and pause go straight to the player adapter. Fast-forward
 * and rewind instead post runnables on a Handler that report target positions to the
 * glue-to-player listener, and a later play call does the actual seek. Most view updates go
 * through the transport row view holder, which only exists once the row presenter has bound, so
 * those calls do nothing before that. onKey also tracks a three-stage remote key sequence that
 * toggles the player's debug mode.
 */
package com.valroto.android.video.playback.player.ext.tv;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.leanback.media.PlaybackBaseControlGlue;
import androidx.leanback.media.PlaybackTransportControlGlue;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.PlaybackControlsRow;
import androidx.leanback.widget.PlaybackRowPresenter;
import androidx.leanback.widget.RowPresenter;

import adapter.PlayerAdapter;
import resources.ResourceHelper;

import com.valroto.android.video.playback.player.ext.tv.utils.FoxControlActionsUtils;
import com.valroto.android.video.playback.player.ext.tv.utils.VideoMediaPlayerGlueProvider;
import com.valroto.android.video.playback.player.ext.tv.utils.VideoMediaPlayerGlueUtils;
import com.valroto.android.video.player.FoxPlayerTimeBar;
import com.valroto.android.video.player.args.StreamMedia;
import com.valroto.android.video.player.extensions.StreamMediaUtils;
import com.valroto.android.video.player.views.FoxMpaaRatingsView;
import com.valroto.android.video.player.views.FoxPlayerBaseViewUI;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

/**
 * T is the player adapter type the base glue drives. The class also implements the player UI
 * interfaces, so live, film-strip and rating calls from the player land here and are forwarded to
 * the bound row view holder.
 */
public class VideoMediaPlayerGlue<T extends PlayerAdapter> extends PlaybackTransportControlGlue<T> implements FoxPlayerBaseViewUI,
    FoxPlayerBaseViewUI.LivePlaybackUI, FoxPlayerBaseViewUI.VideoOnDemandPlaybackUI.FilmStripUI,
    FoxPlayerBaseViewUI.VideoOnDemandPlaybackUI.MpaaRatingsUI {

  /**
   * Five-second skip used as a fallback when setContentDuration has trimmed every entry out of
   * seekTimes.
   */
  final static private long FIVE_SECONDS = TimeUnit.SECONDS.toMillis(5);
  /**
   * Value the per-tick skip lengths return to whenever a seek loop is released.
   */
  final static private long FIFTEEN_SECONDS = TimeUnit.SECONDS.toMillis(15);

  /**
   * The listener sets are HashSets, so adding the same listener twice registers it once, and the
   * order in which listeners are notified is not defined.
   */
  private final Set<LivePlaybackUI.OnRestartClickedListener> restartClickedListeners =
      new HashSet<>();
  private final Set<LivePlaybackUI.OnGoToLiveClickedListener> goToLiveClickedListeners =
      new HashSet<>();
  private final Set<OnClosedCaptioningClickedListener> closedCaptionClickedListeners =
      new HashSet<>();
  /**
   * Helper that marks actions hidden, enabled or disabled and works out where an action sits or
   * should sit in an adapter; the change*State methods go through it.
   */
  private FoxControlActionsUtils foxControlActionsUtils = new FoxControlActionsUtils();

  /**
   * The hosting Activity, used for the ratings view lookup, the row presenter and debug toasts.
   */
  private Activity context;
  /**
   * Receives onPlay, onFastForward and onRewind positions; while it is null, seek targets are
   * computed but never reported.
   */
  private FoxMediaPlayerGlueListener.GlueToPlayerListener mPlayerToGlueListener;
  /**
   * Cached play state. onUpdatePlaybackState refreshes it from the adapter, and dispatchAction
   * flips it before calling play or pause so the icon follows the user's action at once.
   */
  private boolean mIsPlaying;
  private boolean mIsClosedCaptionEnabled = false;
  /**
   * Listeners that get every d-pad arrow key from onKey.
   */
  private final Set<View.OnKeyListener> onKeyListener = new HashSet<>();

  /**
   * Ladder of skip lengths in milliseconds. The 6 is only the initial capacity, so the vector is
   * empty until the constructor fills it.
   */
  private Vector<Integer> seekTimes = new Vector<>(6);
  /**
   * Milliseconds between repeated seek reports while a VOD fast-forward or rewind loop runs.
   */
  private final int SEEK_DELAY_TIME = 750;
  /**
   * A non-null handler means a seek loop is running; fastForward and rewind only post a runnable
   * while their handler is null.
   */
  private Handler mFastForwardHandler;
  private Handler mRewindHandler;
  /**
   * Skip length the running VOD fast-forward runnable reads on each tick, so a later press changes
   * the step of the loop already running.
   */
  private long newFastForwardTime = FIFTEEN_SECONDS;
  private long newRewindTime = FIFTEEN_SECONDS;
  /**
   * 1-based index into seekTimes for the current run of presses; 0 means no run is active.
   */
  private int ffCounter;
  private int rwCounter;
  /**
   * Field initializers run before the constructor body fills seekTimes, so this starts at 0 and
   * only holds the ladder length once setContentDuration has run.
   */
  private int maxSeekCounter = seekTimes.size();
  /**
   * Signed offset in milliseconds built up by the live DVR runnables; playLive consumes it and
   * resets it to 0.
   */
  private long seekToIncrement = 0;
  /**
   * Set when a runnable has reported a seek target; playVOD uses it to decide whether to seek
   * before resuming.
   */
  private boolean mInSeek;
  /**
   * Key-down time of the current press, used by the debug stages to measure how long a key was
   * held.
   */
  private long debugStartMillis;
  private boolean debugModeStageOne;
  private boolean debugModeStageTwo;
  /**
   * Stops repeated ACTION_DOWN events from one held key from moving debugStartMillis forward.
   */
  private boolean downTriggered;

  private StreamMedia streamMedia;
  private boolean shouldShowPlayerControls;
  /**
   * Start and end times, plus the restart flag, passed to setupLiveTimeBar when a live, non-DVR
   * row binds.
   */
  private Date startTime;
  private Date endTime;
  private boolean fromRestart;

  private final PlaybackControlsRow.ClosedCaptioningAction mClosedCaptioningAction;
  private final PlaybackControlsRow.FastForwardAction mFastForward;
  private final PlaybackControlsRow.RewindAction mRewind;
  /**
   * Go-to-live and restart are plain MoreActions whose first label carries a ControlButtonState
   * string.
   */
  private final PlaybackControlsRow.MoreActions mGoToLiveAction;
  private final PlaybackControlsRow.MoreActions mGoToRestartAction;
  private final PlaybackControlsRow.PlayPauseAction mPlayPauseAction;

  /**
   * Set by onCreateRowPresenter; setOnControlSelectedListener dereferences it without a null
   * check.
   */
  private FoxPlaybackTransportRowPresenter presenter;
  /**
   * Captured in onBindRowViewHolder and null before the first bind.
   */
  private FoxPlaybackTransportRowPresenter.ViewHolder transportRowViewHolder;
  private VideoMediaPlayerGlueProvider videoMediaPlayerGlueProvider;
  private VideoMediaPlayerGlueUtils videoMediaPlayerGlueUtils;

  private FoxTVPlayer mTVPlayer;
  /**
   * Adapter leanback handed to onCreatePrimaryActions; showControls clears and refills it.
   */
  private ArrayObjectAdapter primaryActionsAdapter;
  /**
   * Master list of every action created for this stream type; showControls restores the adapter
   * from it.
   */
  private ArrayObjectAdapter items;
  /**
   * Applied to the view holder only on the next bind.
   */
  private boolean isPreviewPass;
  private FoxMpaaRatingsView mMpaaRatingsView;
  /**
   * Gets the first chance at every key in onKey and can consume it.
   */
  private View.OnKeyListener liveOnKeyListener;
  private FoxControlBarPresenter.OnControlSelectedListener
      onControlSelectedListener;

  /**
   * Builds all six actions up front so they keep their identity; the == comparisons in
   * shouldDispatchAction and dispatchAction depend on that. Also loads the skip ladder and looks
   * up the ratings view.
   */
  public VideoMediaPlayerGlue(Activity context, T impl, StreamMedia streamMedia,
      boolean shouldShowPlayerControls, FoxTVPlayer tvPlayer) {
    super(context, impl);
    this.context = context;
    this.mClosedCaptioningAction = new PlaybackControlsRow.ClosedCaptioningAction(context);
    // Registering a key code lets getActionForKeyCode in onKey map that remote key to this action.
    mClosedCaptioningAction.addKeyCode(175);
    this.mFastForward = new PlaybackControlsRow.FastForwardAction(context);
    this.mRewind = new PlaybackControlsRow.RewindAction(context);
    mRewind.addKeyCode(89);
    this.mPlayPauseAction = new PlaybackControlsRow.PlayPauseAction(context);
    mPlayPauseAction.addKeyCode(85);
    // The third label stores the button state string; changePlayPauseButtonState compares label 2
    // with the enabled string to decide whether to re-add the action.
    mPlayPauseAction.setLabels(new String[]{"Play", "Pause", LivePlaybackUI.ControlButtonState.STATE_ENABLED.toString()});
    this.mGoToLiveAction = new PlaybackControlsRow.MoreActions(context);
    // Both MoreActions start marked hidden through their first label.
    mGoToLiveAction.setLabel1(LivePlaybackUI.ControlButtonState.STATE_HIDDEN.toString());
    this.mGoToRestartAction = new PlaybackControlsRow.MoreActions(context);
    mGoToRestartAction.setLabel1(LivePlaybackUI.ControlButtonState.STATE_HIDDEN.toString());
    this.mTVPlayer = tvPlayer;
    this.streamMedia = streamMedia;
    this.shouldShowPlayerControls = shouldShowPlayerControls;
    // Ascending ladder, 5 s up to 360 s: each repeated fast-forward or rewind press steps to the
    // next entry and wraps back to the first.
    seekTimes.add(5000);
    seekTimes.add(15000);
    seekTimes.add(45000);
    seekTimes.add(90000);
    seekTimes.add(180000);
    seekTimes.add(360000);
    // May be null when the layout has no such view; displayMpaaRatingView checks for that.
    mMpaaRatingsView =
        context.findViewById(R.id.mpaa_rating_container);
    videoMediaPlayerGlueProvider = new VideoMediaPlayerGlueProvider();
    videoMediaPlayerGlueUtils = new VideoMediaPlayerGlueUtils();
  }

  /**
   * Called by leanback to fill the primary row. Live, live DVR and Platform streams get rewind,
   * play/pause, fast-forward, go-to-live and captions. VOD gets the same minus go-to-live, with
   * explicit DVR drawables. Any other type gets no actions. showControls then decides whether the
   * filled list stays visible.
   */
  @Override
  public void onCreatePrimaryActions(
      ArrayObjectAdapter primaryActionsAdapter) {
    StreamMedia.MediaType mediaType = streamMedia.getMediaType();
    // A fresh list on each call keeps items from collecting duplicates if leanback rebuilds the
    // actions.
    items = new ArrayObjectAdapter();
    if (mediaType.equals(StreamMedia.MediaType.Live) || StreamMediaUtils.isLiveDvr(streamMedia) ||
        mediaType.equals(StreamMedia.MediaType.Platform)) {
      addActionToAdapter(primaryActionsAdapter, mRewind);
      addActionToAdapter(primaryActionsAdapter, mPlayPauseAction);
      addActionToAdapter(primaryActionsAdapter, mFastForward);
      addActionToAdapter(primaryActionsAdapter, mGoToLiveAction);
      // Drawable index 0 is captions off and index 1 is on, matching the index that
      // updatePlaybackState sets from mIsClosedCaptionEnabled.
      mClosedCaptioningAction.setDrawables(new Drawable[]{
          ResourceHelper.Loader.load(getContext(),
              R.drawable.player_vector_ic_cc_off),
          ResourceHelper.Loader.load(getContext(),
              R.drawable.player_vector_ic_cc_on)});
      addActionToAdapter(primaryActionsAdapter, mClosedCaptioningAction);
    } else if (StreamMediaUtils.isVod(streamMedia)) {
      mRewind.setDrawables(new Drawable[]{ResourceHelper.Loader.load(getContext(),
          R.drawable.player_dvr_rewind_enabled)});
      addActionToAdapter(primaryActionsAdapter, mRewind);
      // Index 0 is the play icon and index 1 the pause icon. updatePlaybackState picks index 1
      // while playing, so the button shows pause during playback.
      mPlayPauseAction.setDrawables(new Drawable[]{
          ResourceHelper.Loader.load(getContext(),
              R.drawable.player_dvr_play_enabled),
          ResourceHelper.Loader.load(getContext(),
              R.drawable.player_dvr_pause_enabled),
          null});
      addActionToAdapter(primaryActionsAdapter, mPlayPauseAction);
      mFastForward.setDrawables(new Drawable[]{ResourceHelper.Loader.load(getContext(),
          R.drawable.player_dvr_fastforward_enabled)});
      addActionToAdapter(primaryActionsAdapter, mFastForward);
      mClosedCaptioningAction.setDrawables(new Drawable[]{
          ResourceHelper.Loader.load(getContext(),
              R.drawable.player_vector_ic_cc_off),
          ResourceHelper.Loader.load(getContext(),
              R.drawable.player_vector_ic_cc_on)});
      addActionToAdapter(primaryActionsAdapter, mClosedCaptioningAction);
    }
    this.primaryActionsAdapter = primaryActionsAdapter;
    // showControls clears the adapter and refills it from items, or leaves it empty when controls
    // are hidden.
    showControls(shouldShowPlayerControls);
  }

  /**
   * Every action goes into both lists, so items always mirrors what onCreatePrimaryActions put in
   * the adapter.
   */
  private void addActionToAdapter(ArrayObjectAdapter adapter, Action action) {
    items.add(action);
    adapter.add(action);
  }

  @Override public void onCreateSecondaryActions(
      ArrayObjectAdapter secondaryActionsAdapter) {

  }

  /**
   * Stores the presenter so setOnControlSelectedListener can update it later.
   */
  @Override
  public PlaybackRowPresenter onCreateRowPresenter() {
    presenter = (FoxPlaybackTransportRowPresenter) createRowPresenter();
    return presenter;
  }

  /**
   * Hides the film strip. If a seek loop has moved the time bar away from the player position, it
   * stops both loops and seeks to the time bar. For example, a fast-forward loop that reported
   * 60000 while the player sat at 30000 leads to seekTo(60000). It then tells the listener where
   * playback resumes and starts playback.
   */
  public void playVOD() {
    showFilmStrip(false);
    if (mInSeek && getTimeBar() != null && getCurrentPosition() != getTimeBar().getTimeBarPosition()) {
      mInSeek = false;
      // Releasing both loops also resets their counters and skip lengths, so the next press starts
      // again from the first ladder entry.
      releaseFastForwardHandler();
      releaseRewindHandler();
      getPlayerAdapter().seekTo(getTimeBar().getTimeBarPosition());
    }
    if (mPlayerToGlueListener != null && getTimeBar() != null) {
      mPlayerToGlueListener.onPlay(getTimeBar().getTimeBarPosition());
    }

    super.getPlayerAdapter().play();
  }

  /**
   * Live DVR resume: a non-zero seekToIncrement is turned into an absolute position by the TV
   * player and applied before playing. The increment is reset even when no seek happens, so the
   * next play does not apply it again.
   */
  public void playLive() {
    showFilmStrip(false);
    if(seekToIncrement != 0) {
      mInSeek = false;
      releaseFastForwardHandler();
      releaseRewindHandler();
      long newPosition = mTVPlayer.getLiveDVRSeekPosition(seekToIncrement);
      Log.d("DEBUG_TAG_PHM", String.format("play(): currentPosition:%s | seekToPosition: %s", mTVPlayer.getExoCurrentPosition()/1000, newPosition/1000));
      // A result of -1 means no seek; playback resumes where it is.
      if(newPosition != -1) getPlayerAdapter().seekTo(newPosition);
      resetSeekToIncrement();
      if (mPlayerToGlueListener != null && getTimeBar() != null) {
        mPlayerToGlueListener.onPlay(getTimeBar().getTimeBarPosition());
     }
    }
    super.getPlayerAdapter().play();
  }

  /**
   * Routes by stream kind: live DVR uses the accumulated offset, everything else uses the time bar
   * position.
   */
  @Override public void play() {
    if(StreamMediaUtils.isLiveDvr(streamMedia)) {
      VideoMediaPlayerGlue.this.playLive();
    } else {
      VideoMediaPlayerGlue.this.playVOD();
    }
  }

  /**
   * Also hides the film strip, as play does.
   */
  @Override public void pause() {
    showFilmStrip(false);
    super.getPlayerAdapter().pause();
  }

  /**
   * The anonymous presenter captures the view holder on each bind and pushes state set before the
   * bind into it: preview pass, control visibility, titles, and either the live badge or the live
   * time bar.
   */
  private PlaybackRowPresenter createRowPresenter() {
    FoxPlaybackTransportRowPresenter controls =
        new FoxPlaybackTransportRowPresenter(streamMedia, context) {
          @Override
          public void onBindRowViewHolder(RowPresenter.ViewHolder vh, Object item) {
            transportRowViewHolder = (FoxPlaybackTransportRowPresenter.ViewHolder) vh;
            transportRowViewHolder.setUsePreviewPass(isPreviewPass);
            transportRowViewHolder.showControls(shouldShowPlayerControls);
            if (null != getTitle()) {
              transportRowViewHolder.setTitle(getTitle().toString());
            }
            if (null != getSubtitle()) {
              transportRowViewHolder.setSubTitle(getSubtitle().toString());
            }
            // Only Live streams reach here. DVR streams get the enabled badge, which also hides
            // the live text, and the others get a time bar from the values stored by
            // setStartAndEndTime.
            if(streamMedia !=null && streamMedia.getMediaType() == StreamMedia.MediaType.Live) {
              if (StreamMediaUtils.isLiveDvr(streamMedia)) {
                changeLiveBadgeState(LivePlaybackUI.ControlButtonState.STATE_ENABLED);
              } else {
                transportRowViewHolder.setupLiveTimeBar(startTime, endTime, fromRestart);
              }
            }
            super.onBindRowViewHolder(vh, item);
          }

          @Override public void onUnbindRowViewHolder(RowPresenter.ViewHolder vh) {
            super.onUnbindRowViewHolder(vh);
          }
        };
    // The listener may still be null at this point; setOnControlSelectedListener replaces it on
    // the presenter later.
    controls.setOnActionSelectedListener(onControlSelectedListener);
    setPlaybackRowPresenter(controls);
    return controls;
  }

  /**
   * Null listeners are ignored on add and remove.
   */
  @Override public void addClosedCaptioningClickedListener(OnClosedCaptioningClickedListener listener) {
    if (null != listener) {
      closedCaptionClickedListeners.add(listener);
    }
  }

  @Override public void removeClosedCaptioningClickedListener(OnClosedCaptioningClickedListener listener) {
    if (null != listener) {
      closedCaptionClickedListeners.remove(listener);
    }
  }

  /**
   * Only notifies listeners; the caption flag itself is flipped by dispatchAction after this
   * returns.
   */
  public void captionsToggle() {
    for (OnClosedCaptioningClickedListener listener : closedCaptionClickedListeners) {
      listener.onClosedCaptioningClicked();
    }
  }

  /**
   * Listeners added here receive d-pad arrow keys from onKey.
   */
  public void addOnKeyListener(View.OnKeyListener listener) {
    onKeyListener.add(listener);
  }

  @Override public void addGoToLiveClickedListener(LivePlaybackUI.OnGoToLiveClickedListener listener) {
    if (null != listener) {
      goToLiveClickedListeners.add(listener);
    }
  }

  @Override public void removeGoToLiveClickedListener(LivePlaybackUI.OnGoToLiveClickedListener listener) {
    if (null != listener) {
      goToLiveClickedListeners.remove(listener);
    }
  }

  /**
   * Each go-to-live listener is called with false.
   */
  public void goToLive() {
    for (LivePlaybackUI.OnGoToLiveClickedListener listener : goToLiveClickedListeners) {
      listener.onGoToLiveClicked(false);
    }
  }

  @Override
  public void addRestartClickedListener(LivePlaybackUI.OnRestartClickedListener listener) {
    if (null != listener) {
      restartClickedListeners.add(listener);
    }
  }

  @Override
  public void removeRestartClickedListener(LivePlaybackUI.OnRestartClickedListener listener) {
    if (null != listener) {
      restartClickedListeners.remove(listener);
    }
  }

  public void goToRestart() {
    for (LivePlaybackUI.OnRestartClickedListener listener : restartClickedListeners) {
      listener.onRestartClicked();
    }
  }

  /**
   * Acts only while controls are shown and an adapter exists. Any state other than enabled removes
   * the action and marks it hidden. Enabled inserts it at index 0 only when the adapter is
   * non-empty and its first item is not already this action, so repeated enables do not duplicate
   * it. An empty adapter gets no restart button.
   */
  @Override public void changeRestartButtonState(LivePlaybackUI.ControlButtonState controlState) {
    if (shouldShowPlayerControls && getPrimaryActionsAdapter() != null) {
      boolean shouldEnableRestartButton = (controlState == LivePlaybackUI.ControlButtonState.STATE_ENABLED);
      if (shouldEnableRestartButton == false) {
        getPrimaryActionsAdapter().remove(mGoToRestartAction);
        foxControlActionsUtils.setHidden(mGoToRestartAction);
      } else if (getPrimaryActionsAdapter().size() > 0 && getPrimaryActionsAdapter().get(0) != null &&
          getPrimaryActionsAdapter().get(0) != mGoToRestartAction) {
        // Insert the restart action at the front and notify the insertion
        ArrayObjectAdapter primaryActionsAdapter = getPrimaryActionsAdapter();
        primaryActionsAdapter.add(0, mGoToRestartAction);
        foxControlActionsUtils.setEnabled(mGoToRestartAction);
      }
    }
  }

  /**
   * Hidden removes the action if present. Enabled and disabled take a position from the helper,
   * relative to the captions button, set the icon and state, and refresh that slot. Nothing
   * happens on a null or empty adapter.
   */
  @Override
  public void changeLiveButtonState(LivePlaybackUI.ControlButtonState controlState) {
    ArrayObjectAdapter primaryActionsAdapter = this.getPrimaryActionsAdapter();
    if(foxControlActionsUtils.isNullOrEmpty(primaryActionsAdapter)) { return; }
    int mClosedCaptioningActionPosition = primaryActionsAdapter.indexOf(mClosedCaptioningAction);
    int position;
    switch (controlState){
      case STATE_HIDDEN:
        position = primaryActionsAdapter.indexOf(mGoToLiveAction);
        if(position == -1) { return; }
        primaryActionsAdapter.remove(mGoToLiveAction);
        foxControlActionsUtils.setHidden(mGoToLiveAction);
        break;
      case STATE_ENABLED:
        position = foxControlActionsUtils.getActionPosition(mClosedCaptioningActionPosition, mGoToLiveAction, primaryActionsAdapter);
        // DVR streams use the DVR go-to-live icon; other streams use the plain live icon.
        int drawableResId = StreamMediaUtils.isLiveDvr(streamMedia) ? R.drawable.player_dvr_gotolive_enabled :R.drawable.ic_live;
        mGoToLiveAction.setIcon(ResourceHelper.Loader.load(getContext(), drawableResId));
        foxControlActionsUtils.setEnabled(mGoToLiveAction);
        // If refreshing the slot throws, for example when the position does not fit the adapter,
        // the action is marked hidden instead of the exception propagating.
        try {
          primaryActionsAdapter.notifyArrayItemRangeChanged(position, 1);
        } catch (Exception e){
          foxControlActionsUtils.setHidden(mGoToLiveAction);
        }
        break;
      case STATE_DISABLED:
        position = foxControlActionsUtils.getActionPosition(mClosedCaptioningActionPosition, mGoToLiveAction, primaryActionsAdapter);
        mGoToLiveAction.setIcon(ResourceHelper.Loader.load(getContext(), R.drawable.player_dvr_gotolive_disabled));
        foxControlActionsUtils.setDisabled(mGoToLiveAction);
        try {
          primaryActionsAdapter.notifyArrayItemRangeChanged(position, 1);
        } catch (Exception e){
          foxControlActionsUtils.setHidden(mGoToLiveAction);
        }
        break;
      default:
        break;
    }
  }

  /**
   * Hidden uses INVISIBLE, so the badge keeps its layout space. Enabling the badge also hides the
   * live text; the two are kept exclusive.
   */
  @Override
  public void changeLiveBadgeState(LivePlaybackUI.ControlButtonState controlState) {
    if(transportRowViewHolder == null) { return; }
    switch (controlState){
      case STATE_HIDDEN:
        transportRowViewHolder.mLiveBadge.setVisibility(View.INVISIBLE);
        break;
      case STATE_ENABLED:
        transportRowViewHolder.mLiveBadge.setVisibility(View.VISIBLE);
        transportRowViewHolder.mLiveBadge.setImageResource(R.drawable.player_live_on);
        changeLiveTextState(LivePlaybackUI.ControlButtonState.STATE_DISABLED);
        break;
      case STATE_DISABLED:
        transportRowViewHolder.mLiveBadge.setVisibility(View.VISIBLE);
        transportRowViewHolder.mLiveBadge.setImageResource(R.drawable.player_live_disabled);
        break;
      default:
        break;
    }
  }

  /**
   * Enabling the text hides the badge. This cannot loop: the badge-hidden branch does not call
   * back here, and the badge-enabled branch only asks for the text disabled.
   */
  public void changeLiveTextState(LivePlaybackUI.ControlButtonState controlState) {
    if(transportRowViewHolder == null) { return; }
    switch (controlState){
      case STATE_DISABLED:
      case STATE_HIDDEN:
        transportRowViewHolder.mLiveLabelImageView.setVisibility(View.INVISIBLE);
        break;
      case STATE_ENABLED:
        transportRowViewHolder.mLiveLabelImageView.setVisibility(View.VISIBLE);
        changeLiveBadgeState(LivePlaybackUI.ControlButtonState.STATE_HIDDEN);
        break;
    }
  }

  /**
   * The reference slot is just after play/pause, or -1 when play/pause is not in the adapter.
   * Unlike the live button, a failing refresh here is not caught.
   */
  @Override
  public void changeFastForwardButtonState(LivePlaybackUI.ControlButtonState controlState) {
    ArrayObjectAdapter primaryActionsAdapter = this.getPrimaryActionsAdapter();
    if(foxControlActionsUtils.isNullOrEmpty(primaryActionsAdapter)) { return; }
    int position;
    int mPlayPauseActionPosition = primaryActionsAdapter.indexOf(mPlayPauseAction);
    int actionPosition = (mPlayPauseActionPosition > -1) ? mPlayPauseActionPosition + 1 : mPlayPauseActionPosition;
    switch (controlState){
      case STATE_HIDDEN:
        position = primaryActionsAdapter.indexOf(mFastForward);
        if(position == -1) { return; }
        primaryActionsAdapter.remove(mFastForward);
        foxControlActionsUtils.setHidden(mFastForward);
        break;
      case STATE_ENABLED:
        position = foxControlActionsUtils.getActionPosition(actionPosition, mFastForward, primaryActionsAdapter);
        mFastForward.setDrawables(new Drawable[]{ResourceHelper.Loader.load(getContext(), R.drawable.player_dvr_fastforward_enabled)});
        foxControlActionsUtils.setEnabled(mFastForward);
        primaryActionsAdapter.notifyArrayItemRangeChanged(position, 1);
        break;
      case STATE_DISABLED:
        position = foxControlActionsUtils.getActionPosition(actionPosition, mFastForward, primaryActionsAdapter);
        mFastForward.setDrawables(new Drawable[]{ResourceHelper.Loader.load(getContext(), R.drawable.player_dvr_fastforward_disabled)});
        foxControlActionsUtils.setDisabled(mFastForward);
        primaryActionsAdapter.notifyArrayItemRangeChanged(position, 1);
        break;
      default:
        break;
    }
  }

  /**
   * Restart, when shown, sits at index 0, so rewind's reference slot is 1 in that case and 0
   * otherwise.
   */
  @Override
  public void changeRewindButtonState(LivePlaybackUI.ControlButtonState controlState) {
    ArrayObjectAdapter primaryActionsAdapter = this.getPrimaryActionsAdapter();
    if(foxControlActionsUtils.isNullOrEmpty(primaryActionsAdapter)) { return; }
    int position;
    boolean isGoToRestartButtonVisible = !foxControlActionsUtils.isHidden(mGoToRestartAction, primaryActionsAdapter);
    int actionPosition = isGoToRestartButtonVisible ? 1 : 0;
    switch (controlState){
      case STATE_HIDDEN:
        position = primaryActionsAdapter.indexOf(mRewind);
        if(position == -1) { return; }
        primaryActionsAdapter.remove(mRewind);
        foxControlActionsUtils.setHidden(mRewind);
        break;
      case STATE_ENABLED:
        position = foxControlActionsUtils.getActionPosition(actionPosition, mRewind, primaryActionsAdapter);
        mRewind.setDrawables(new Drawable[]{ResourceHelper.Loader.load(getContext(), R.drawable.player_dvr_rewind_enabled)});
        foxControlActionsUtils.setEnabled(mRewind);
        primaryActionsAdapter.notifyArrayItemRangeChanged(position, 1);
        break;
      case STATE_DISABLED:
        position = foxControlActionsUtils.getActionPosition(actionPosition, mRewind, primaryActionsAdapter);
        mRewind.setDrawables(new Drawable[]{ResourceHelper.Loader.load(getContext(), R.drawable.player_dvr_rewind_disabled)});
        foxControlActionsUtils.setDisabled(mRewind);
        primaryActionsAdapter.notifyArrayItemRangeChanged(position, 1);
        break;
      default:
        break;
    }
  }

  /**
   * Hidden and disabled both remove play/pause, record the state in label 2 and refresh the icons.
   * Enabled keeps it where it is if present. Otherwise it re-adds it just after rewind, but only
   * when label 2 shows it was not already enabled. If label 2 already reads enabled and the action
   * is missing, the position stays at Integer.MIN_VALUE and nothing is refreshed.
   */
  @Override public void changePlayPauseButtonState(LivePlaybackUI.ControlButtonState controlState) {
    ArrayObjectAdapter primaryActionsAdapter = this.getPrimaryActionsAdapter();
    if(foxControlActionsUtils.isNullOrEmpty(primaryActionsAdapter)) { return; }
    int rewindPosition = primaryActionsAdapter.indexOf(mRewind);
    int position;
    switch (controlState){
        case STATE_HIDDEN:
        case STATE_DISABLED:
          position = primaryActionsAdapter.indexOf(mPlayPauseAction);
          if(position == -1) { return; }
          primaryActionsAdapter.remove(mPlayPauseAction);
          mPlayPauseAction.setLabels(new String[]{"Play", "Pause", controlState.toString()});
          onUpdatePlaybackState();
        break;
        case STATE_ENABLED:
          // For example, with rewind at index 0 the insert slot is 1; with no rewind, -1 is passed
          // on to the helper unchanged.
          rewindPosition = rewindPosition > -1 ? rewindPosition + 1 : rewindPosition;
          position = primaryActionsAdapter.indexOf(mPlayPauseAction);
          if(position >= 0) {
            position = primaryActionsAdapter.indexOf(mPlayPauseAction);
          } else {
            // Re-add the play/pause action right after the rewind action when it was not enabled before
            boolean existCondition = !mPlayPauseAction.getLabel(2).equals(LivePlaybackUI.ControlButtonState.STATE_ENABLED.toString());
            // Integer.MIN_VALUE marks "not placed"; the block below only runs for a real position.
            position = Integer.MIN_VALUE;
            if (existCondition && position == Integer.MIN_VALUE) {
              position = foxControlActionsUtils.safeAddToPosition(primaryActionsAdapter, rewindPosition, mPlayPauseAction);
            }
          }
          if(position > Integer.MIN_VALUE) {
            mPlayPauseAction.setDrawables(new Drawable[]{
                ResourceHelper.Loader.load(getContext(), R.drawable.player_dvr_play_enabled),
                ResourceHelper.Loader.load(getContext(), R.drawable.player_dvr_pause_enabled),
                null
            });
            mPlayPauseAction.setLabels(new String[]{"Play", "Pause", controlState.toString()});
            primaryActionsAdapter.notifyArrayItemRangeChanged(position, 1);
            onUpdatePlaybackState();
          }
          break;
        default:
          break;
    }
  }

  /**
   * Sets the flag and repaints from the cached flags without querying the player.
   */
  @Override
  public void setClosedCaptioning(Context context, boolean isEnabled) {
    mIsClosedCaptionEnabled = isEnabled;
    onUpdatePlaybackStatusAfterUserAction();
  }

  @Override
  public void setShowClosedCaptioningButton(boolean shouldShowCCButton) {
  }


  @Override public void showNetworkLogo(boolean show) {
    if (transportRowViewHolder != null) {
      transportRowViewHolder.showNetworkLogo(show);
    }

  }

  @Override
  public void setNetworkLogoImage(Context context, String logoImageUrl) {
    if (transportRowViewHolder != null) {
      transportRowViewHolder.setNetworkLogoImage(context, logoImageUrl);
    }
  }

  /**
   * Returns null until the row has bound.
   */
  @Override
  public ImageView getNetworkLogoImage() {
    if (transportRowViewHolder != null) {
      return transportRowViewHolder.getNetworkLogoImage();
    }
    return null;
  }

  @Override
  public void showShutterImage(boolean show) {

  }

  @Override
  public void setShutterImage(Context context, String shutterImageUrl) {

  }

  @Override
  public void setFilmStripThumbnail(Bitmap bitmap) {
    if (transportRowViewHolder != null) {
      transportRowViewHolder.setFilmStripThumbnail(bitmap);
    }
  }

  @Override
  public void setFilmStripTime(long filmStripTimeMs) {
    if(transportRowViewHolder != null) {
      transportRowViewHolder.setFilmStripTime(filmStripTimeMs);
    }
  }

  @Override
  public void showFilmStripImageView(boolean show) {
    if(transportRowViewHolder != null) {
      transportRowViewHolder.showFilmStripImageView(show);
    }
  }

  @Override
  public ViewGroup getFilmStripLayout() {
    if(transportRowViewHolder != null) {
      return transportRowViewHolder.getFilmStripLayout();
    }
    return null;
  }

  /**
   * play and pause both call this with false to hide the strip.
   */
  public void showFilmStrip(boolean show) {
    if(transportRowViewHolder != null) {
      transportRowViewHolder.showFilmStrip(show);
    }
  }

  public FoxPlaybackTransportRowPresenter.ViewHolder getTransportRowPresenter() {
    return transportRowViewHolder;
  }

  /**
   * Null until the row has bound. The seek runnables and playVOD read positions from this time
   * bar.
   */
  @Override public FoxPlayerTimeBar getTimeBar() {
    if (transportRowViewHolder != null) {
      return transportRowViewHolder.getTimeBar();
    }
    return null;
  }

  /**
   * After the base glue updates, re-reads isPlaying from the adapter so the play/pause icon
   * matches the player.
   */
  @Override public void onPlayStateChanged() {
    super.onPlayStateChanged();
    onUpdatePlaybackState();
  }

  @Override public void onPlayCompleted() {
    super.onPlayCompleted();
  }

  /**
   * Only this glue's six actions are dispatched; any other clicked action is ignored here.
   */
  @Override
  public void onActionClicked(Action action) {
    if (shouldDispatchAction(action)) {
      dispatchAction(action, null);
    }
  }

  /**
   * Uses the cached flags, so the icons show what dispatchAction just set rather than what the
   * adapter reports.
   */
  public void onUpdatePlaybackStatusAfterUserAction() {
    updatePlaybackState(mIsPlaying, mIsClosedCaptionEnabled);
  }

  private void onUpdatePlaybackState() {
    mIsPlaying = super.getPlayerAdapter().isPlaying();
    updatePlaybackState(mIsPlaying, mIsClosedCaptionEnabled);
  }

  /**
   * No-op until the controls row exists. Changes an icon index and notifies only when it differs,
   * so repeated calls cause no extra rebinds. For example, playing with captions off gives
   * play/pause index 1 and captions index 0.
   */
  private void updatePlaybackState(boolean isPlaying, boolean isClosedCaptionEnabled) {
    if (getControlsRow() == null) {
      return;
    }
    int playPauseIndex = isPlaying ? 1 : 0;
    if (mPlayPauseAction != null && mPlayPauseAction.getIndex() != playPauseIndex) {
      mPlayPauseAction.setIndex(playPauseIndex);
      PlaybackBaseControlGlue.notifyItemChanged((ArrayObjectAdapter) getControlsRow().getPrimaryActionsAdapter(),
          mPlayPauseAction);
    }
    int closedCaptioningIndex = isClosedCaptionEnabled ? 1 : 0;
    if (mClosedCaptioningAction != null && mClosedCaptioningAction.getIndex() != closedCaptioningIndex) {
      mClosedCaptioningAction.setIndex(closedCaptioningIndex);
      PlaybackBaseControlGlue.notifyItemChanged((ArrayObjectAdapter) getControlsRow().getPrimaryActionsAdapter(),
          mClosedCaptioningAction);
    }
  }

  /**
   * Identity checks against the actions built in the constructor.
   */
  private boolean shouldDispatchAction(Action action) {
    return (action == mClosedCaptioningAction ||
        action == mFastForward ||
        action == mRewind ||
        action == mGoToLiveAction ||
        action == mGoToRestartAction ||
        action == mPlayPauseAction);
  }

  /**
   * A null key event means a click, which toggles. MEDIA_PLAY can only play, MEDIA_PAUSE can only
   * pause, and PLAY_PAUSE toggles; for example, MEDIA_PLAY while playing changes nothing and only
   * repaints. Seek, restart and live actions run only while the helper reports them enabled.
   * Captions notify listeners, then flip the flag. Any other MultiAction steps its index, wrapping
   * after the last: with 3 states, index 2 becomes 0.
   */
  public void dispatchAction(Action action, KeyEvent keyEvent) {
    if (action == mPlayPauseAction) {
      boolean canPlay = (keyEvent == null || keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE ||
          keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY);
      boolean canPause = (keyEvent == null || keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE ||
          keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PAUSE);
      if (canPause && mIsPlaying) {
        mIsPlaying = false;
        pause();
      } else if (canPlay && !mIsPlaying) {
        mIsPlaying = true;
        play();
      }
      onUpdatePlaybackStatusAfterUserAction();
    } else if (action == mRewind) {
      if(foxControlActionsUtils.isEnabled(mRewind)) {
        rewind();
      }
    } else if (action == mFastForward) {
      if(foxControlActionsUtils.isEnabled(mFastForward)) {
        fastForward();
      }
    } else if (action == mGoToRestartAction) {
      if(foxControlActionsUtils.isEnabled(mGoToRestartAction)) {
        goToRestart();
      }
    } else if (action == mGoToLiveAction) {
      if(foxControlActionsUtils.isEnabled(mGoToLiveAction)) {
        goToLive();
      }
    }else if (action == mClosedCaptioningAction) {
      captionsToggle();
      mIsClosedCaptionEnabled = !mIsClosedCaptionEnabled;
      onUpdatePlaybackStatusAfterUserAction();
    } else if (action instanceof PlaybackControlsRow.MultiAction) {
      PlaybackControlsRow.MultiAction multiAction = (PlaybackControlsRow.MultiAction) action;
      multiAction.setIndex(
          multiAction.getIndex() < multiAction.getActionCount() - 1 ? multiAction.getIndex() + 1
              : 0);
      notifyActionChanged(multiAction);
    }
  }
  /**
   * Refreshes the action's slot in the primary adapter, else in the secondary one; if it is in
   * neither, nothing is refreshed.
   */
  private void notifyActionChanged(PlaybackControlsRow.MultiAction multiAction) {
    int index = -1;
    if (getPrimaryActionsAdapter() != null) {
      index = getPrimaryActionsAdapter().indexOf(multiAction);
    }
    if (index >= 0) {
      getPrimaryActionsAdapter().notifyArrayItemRangeChanged(index, 1);
    } else {
      if (getSecondaryActionsAdapter() != null) {
        index = getSecondaryActionsAdapter().indexOf(multiAction);

        if (index >= 0) {
          getSecondaryActionsAdapter().notifyArrayItemRangeChanged(index, 1);
        }
      }
    }
  }

  /**
   * Null before the controls row exists; otherwise the adapter is cast to ArrayObjectAdapter, as
   * set up in onCreatePrimaryActions.
   */
  private ArrayObjectAdapter getPrimaryActionsAdapter() {
    if (null == getControlsRow()) {
      return null;
    }
    return (ArrayObjectAdapter) getControlsRow().getPrimaryActionsAdapter();
  }

  private ArrayObjectAdapter getSecondaryActionsAdapter() {
    if (null == getControlsRow()) {
      return null;
    }
    return (ArrayObjectAdapter) getControlsRow().getSecondaryActionsAdapter();
  }

  /**
   * Does nothing when the duration is not positive. Pauses, stops any rewind loop, and bumps the
   * counter. For non-DVR streams, presses 1, 2 and 3 with a full six-entry ladder give 5 s, 15 s
   * and 45 s steps, and a seventh press wraps back to 5 s. A runnable is posted only when no loop
   * is running, so later presses just change the step the running loop reads.
   */
  public void fastForward() {
    if (getDuration() <= 0) {
      return;
    }
    if (isPlaying()) {
      pause();
    }

    // Releasing rewind resets rwCounter, so switching direction restarts rewind's ladder.
    releaseRewindHandler();
    ++ffCounter;
    if(!StreamMediaUtils.isLiveDvr(streamMedia)) {
      if (ffCounter > maxSeekCounter) {
        ffCounter = 1;
      }

      // ffCounter is always at least 1 after the increment; the zero branch is only a fallback. If
      // setContentDuration trimmed seekTimes to empty, the skip falls back to five seconds, which
      // the runnable clamps to the end of the content.
      if (ffCounter != 0 && !seekTimes.isEmpty()) {
        newFastForwardTime = ((int) seekTimes.elementAt(ffCounter - 1));

      } else {
        newFastForwardTime = seekTimes.isEmpty() ? FIVE_SECONDS : ((int) seekTimes.elementAt(0));
      }
      if (transportRowViewHolder != null) {
        transportRowViewHolder.setFFRWMultiplerTextView(ffCounter);
        transportRowViewHolder.setFastForwardInFilmstrip();
      }
    }
    // For live DVR, the runnable ends in playLive, which releases this handler whenever the offset
    // is non-zero. Each DVR press therefore posts one new jump.
    if (null == mFastForwardHandler) {
      mFastForwardHandler = new Handler();
      if(StreamMediaUtils.isLiveDvr(streamMedia)) {
        mFastForwardHandler.post(mFastForwardLiveDVRRunnable);
      } else {
        mFastForwardHandler.post(mFastForwardRunnable);
      }
    }
  }

  /**
   * One-shot live DVR jump: reports time bar position plus the provider's increment, replaces any
   * pending offset with that increment rather than adding to it, and resumes through playLive,
   * which performs the seek.
   */
  private Runnable mFastForwardLiveDVRRunnable = new Runnable() {
    @Override
    public void run() {
      long rewindIncrementMillis = videoMediaPlayerGlueProvider.getLiveDvrFFIncrementMillis();
      long newPosition = getTimeBar().getTimeBarPosition() + rewindIncrementMillis;

      if (mPlayerToGlueListener != null) {
        mInSeek = true;
        mPlayerToGlueListener.onFastForward(newPosition);
      }
      resetSeekToIncrement();
      updateSeekToIncrement(rewindIncrementMillis);
      VideoMediaPlayerGlue.this.playLive();
    }
  };
  /**
   * Mirror of the fast-forward DVR jump with the increment negated, so playLive seeks backwards.
   */
  private Runnable mRewindLiveDVRRunnable = new Runnable() {
    @Override
    public void run() {

      long rewindIncrementMillis = videoMediaPlayerGlueProvider.getLiveDvrRWIncrementMillis();
      long newPosition = getTimeBar().getTimeBarPosition() - rewindIncrementMillis;
      if (mPlayerToGlueListener != null) {
        mInSeek = true;
        mPlayerToGlueListener.onRewind(newPosition);
      }
      resetSeekToIncrement();
      updateSeekToIncrement(-rewindIncrementMillis);
      VideoMediaPlayerGlue.this.playLive();
    }
  };
  /**
   * Adds to the offset; both runnables reset it first, so it holds one increment when playLive
   * reads it.
   */
  private void updateSeekToIncrement(long value){
    seekToIncrement+=value;
    Log.d("DEBUG_TAG_PHM", String.format("updateSeekToIncrement(): seekToIncrement:%s", seekToIncrement));
  }
  private void resetSeekToIncrement(){
    seekToIncrement = 0;
  }

  /**
   * Cancels every pending post on the handler, clears it so the next fastForward starts a new
   * loop, and restores the counter and step.
   */
  private void releaseFastForwardHandler() {
    if (null != mFastForwardHandler) {
      mFastForwardHandler.removeCallbacksAndMessages(null);
    }
    mFastForwardHandler = null;
    ffCounter = 0;
    newFastForwardTime = FIFTEEN_SECONDS;
  }

  /**
   * Repeats every SEEK_DELAY_TIME while the handler lives. Each tick reads the time bar fresh and
   * clamps the target to the duration; the min works out to min(current + step, duration). For
   * example, duration 600000, position 590000 and step 15000 give 600000. It only reports the
   * target; playVOD performs the seek.
   */
  private Runnable mFastForwardRunnable = new Runnable() {
    @Override
    public void run() {
      long currentTime = getTimeBar().getTimeBarPosition();
      long timeLeftInSkipLength = getDuration() - currentTime;
      long fastForwardIncrement = newFastForwardTime;
      long newPosition = Math.min(currentTime + fastForwardIncrement, currentTime + timeLeftInSkipLength);
      if (mPlayerToGlueListener != null) {
        mInSeek = true;
        mPlayerToGlueListener.onFastForward(newPosition);
      }
      mFastForwardHandler.postDelayed(this, SEEK_DELAY_TIME);
    }
  };

  //Steps the rewind increment to the next value in the list of seek times
  public void rewind() {
    // Works like fastForward with the directions swapped: it stops any fast-forward loop, steps
    // rwCounter through the same ladder, and starts a loop only when none is running.
    if (getDuration() <= 0) {
      return;
    }
    if (isPlaying()) {
      pause();
    }
    releaseFastForwardHandler();

    ++rwCounter;
    if(!StreamMediaUtils.isLiveDvr(streamMedia)) {
      if (rwCounter > maxSeekCounter) {
        rwCounter = 1;
      }

      if (rwCounter != 0 && !seekTimes.isEmpty()) {
        newRewindTime = ((int) seekTimes.elementAt(rwCounter - 1));

      } else {
        newRewindTime = seekTimes.isEmpty() ? FIVE_SECONDS : ((int) seekTimes.elementAt(0));
      }
      if (transportRowViewHolder != null) {
        transportRowViewHolder.setFFRWMultiplerTextView(rwCounter);
        transportRowViewHolder.setRewindInFilmstrip();
      }
    }

    if (null == mRewindHandler) {
      mRewindHandler = new Handler();
      if(StreamMediaUtils.isLiveDvr(streamMedia)) {
        mRewindHandler.post(mRewindLiveDVRRunnable);
      } else {
        mRewindHandler.post(mRewindRunnable);
      }
    }
  }

  /**
   * Cancels every pending post on the handler, clears it so the next rewind starts a new loop, and
   * restores the counter and step.
   */
  private void releaseRewindHandler() {
    if (null != mRewindHandler) {
      mRewindHandler.removeCallbacksAndMessages(null);
    }
    mRewindHandler = null;
    rwCounter = 0;
    newRewindTime = FIFTEEN_SECONDS;
  }

  //Runnable to rewind to position based on a value from above
  private Runnable mRewindRunnable = new Runnable() {
    // Clamps at the start: position 10000 with a 15000 step reports 0. It reschedules itself
    // whether or not a listener is set.
    @Override
    public void run() {
      long currentTime = getTimeBar().getTimeBarPosition();
      long rewindIncrement = newRewindTime;
      long newPosition = currentTime - rewindIncrement;
      if (newPosition < 0) {
        newPosition = 0;
      }
      if (mPlayerToGlueListener != null) {
        mInSeek = true;
        mPlayerToGlueListener.onRewind(newPosition);
      }
      mRewindHandler.postDelayed(this, SEEK_DELAY_TIME);
    }
  };

  public void setPlayerToGlueListener(FoxMediaPlayerGlueListener.GlueToPlayerListener listener) {
    mPlayerToGlueListener = listener;
  }

  /**
   * Dropped when the row has not bound yet.
   */
  public void setAdMarkers(long[] ads, boolean[] adPlayed) {
    if (transportRowViewHolder != null) {
      transportRowViewHolder.setAdMarkers(ads, adPlayed);
    }
  }

  public void setContentPositionOnUpdate(long contentPosition) {
    if (transportRowViewHolder != null) {
      transportRowViewHolder.setContentPosition(contentPosition);
    }
  }

  public void setContentDuration(long contentDuration) {
    //Trim seektimes
    //Find any value that is larger than the contentDuration, and remove it from seektimes
    for (int i = seekTimes.size() - 1; i >= 0; i--) {
      if (seekTimes.elementAt(i) > contentDuration) {
        seekTimes.remove(i);
      }
    }
    maxSeekCounter = seekTimes.size();

    if (transportRowViewHolder != null) {
      transportRowViewHolder.onSetDurationLabel(contentDuration);
    }
    // The time bar takes the adapter's own duration, while the label above uses the value passed
    // in.
    setTimeBarDuration(getPlayerAdapter().getDuration());
  }

  public void setTimeBarDuration(long contentDuration) {
    if (transportRowViewHolder != null) {
      transportRowViewHolder.setTimeBarDuration(contentDuration);
    }
  }

  @Override
  public void setTitle(String title) {
    super.setTitle(title);
  }

  /**
   * Maps this interface's setSubTitle onto the base glue's setSubtitle.
   */
  @Override
  public void setSubTitle(String subTitle) {
    super.setSubtitle(subTitle);
  }

  /**
   * Takes effect on the next bind of the row view holder.
   */
  public void setUsePreviewPass(boolean usePreviewPass) {
    isPreviewPass = usePreviewPass;
  }

  /**
   * Shows the rating only when the view exists and both strings are non-blank after trimming.
   */
  @Override
  public void displayMpaaRatingView(String mpaaRating, String mpaaRatingDescriptors) {
    if (null != mMpaaRatingsView && mpaaRating != null && !mpaaRating.trim().isEmpty()
        && mpaaRatingDescriptors != null && !mpaaRatingDescriptors.trim().isEmpty()) {
      mMpaaRatingsView.showMpaaRatingsView(mpaaRating, mpaaRatingDescriptors);
    }
  }

  /**
   * Stores the flag for later binds, forwards it to the view holder, then rebuilds the adapter
   * from items when showing or leaves it empty when hiding. The rebuild restores every action in
   * items, including ones the change*State methods had removed. primaryActionsAdapter is only set
   * after items is built, so items is non-null inside the loop.
   */
  public void showControls(boolean showControls) {
    shouldShowPlayerControls = showControls;
    if(transportRowViewHolder != null) {
      transportRowViewHolder.showControls(showControls);
    }
    if(primaryActionsAdapter != null && primaryActionsAdapter.size() > 0) {
      // Clear the adapter's items and notify the removal
      primaryActionsAdapter.clear();
    }
    if (showControls && primaryActionsAdapter != null) {
      for (int i = 0; i < items.size(); i++) {
        primaryActionsAdapter.add(items.get(i));
      }
    } else if(primaryActionsAdapter != null){
      primaryActionsAdapter.clear();
    }
  }

  /**
   * Requires onCreateRowPresenter to have run, since presenter is dereferenced directly.
   */
  public void setOnControlSelectedListener(FoxControlBarPresenter.OnControlSelectedListener onControlSelectedListener) {
    this.onControlSelectedListener = onControlSelectedListener;
    this.presenter.setOnActionSelectedListener(onControlSelectedListener);
  }

  /**
   * The live key listener goes first and can consume the key. Every other key feeds the debug
   * tracker and the mute handler. Back and escape are left to the system. Arrows go to every
   * listener, and the method returns false so default focus movement still happens. Other keys are
   * matched to an action by registered key code, primary row first. A match fires only on
   * ACTION_UP but returns true on both down and up, so no other handler sees that key.
   */
  @Override
  public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
    if(liveOnKeyListener != null && liveOnKeyListener.onKey(view, keyCode, keyEvent)) { return true; }
    handleDebugStages(keyCode, keyEvent);
    videoMediaPlayerGlueUtils.handleMuteForTesting(keyCode, keyEvent, mTVPlayer);

    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
      case KeyEvent.KEYCODE_ESCAPE:
        return false;
      case KeyEvent.KEYCODE_DPAD_UP:
      case KeyEvent.KEYCODE_DPAD_DOWN:
      case KeyEvent.KEYCODE_DPAD_LEFT:
      case KeyEvent.KEYCODE_DPAD_RIGHT:
        for (View.OnKeyListener listener : onKeyListener) {
          listener.onKey(view, keyCode, keyEvent);
        }
        return false;
    }
    ObjectAdapter primaryActionsAdapter = getControlsRow().getPrimaryActionsAdapter();
    Action action = getControlsRow().getActionForKeyCode(primaryActionsAdapter, keyCode);

    if (action == null) {
      ObjectAdapter secondaryActionsAdapter = getControlsRow().getSecondaryActionsAdapter();
      action = getControlsRow().getActionForKeyCode(secondaryActionsAdapter, keyCode);
    }
    if (action != null) {
      if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
        dispatchAction(action, keyEvent);
      }
      return true;
    }
    return false;
  }

  public void setLiveOnKeyListener(View.OnKeyListener onKeyListener) {
    liveOnKeyListener = onKeyListener;
  }

  /**
   * Stored for the next bind, where live, non-DVR rows build their time bar from them.
   */
  public void setStartAndEndTime(Date startDate, Date endDate, boolean isRestartable) {
    startTime = startDate;
    endTime = endDate;
    fromRestart = isRestartable;
  }

  /**
   * Picks the control set for the stream: Live splits into DVR, restart and plain live;
   * VideoOnDemand splits into live VOD and plain VOD; Platform, M3U8 and Unknown hide every
   * transport button.
   */
  public void updateControls(StreamMedia streamMedia) {
    switch (streamMedia.getMediaType()) {
      case Live:
        if (StreamMediaUtils.isLiveDvr(streamMedia)) {
          showLiveDvrControls();
        } else if(StreamMediaUtils.isLiveRestart(streamMedia)){
          showLiveRestartPlayerControls(StreamMediaUtils.isRestartable(streamMedia));
        } else {
          showLiveControls(StreamMediaUtils.isRestartable(streamMedia));
        }
        break;
      case LiveRestart:
        showLiveRestartPlayerControls(StreamMediaUtils.isRestartable(streamMedia));
        break;
      case VideoOnDemand:
        if (StreamMediaUtils.isLiveVod(streamMedia)) {
          showLiveVodControls();
        } else {
          showVODControls();
        }
        break;
      case Platform:
        showDefaultControls();
        break;
      case M3U8:
        showDefaultControls();
        break;
      case Unknown:
        showDefaultControls();
        break;
      default:
        break;
    }
  }

  /**
   * Removes restart, rewind, play/pause, fast-forward and go-to-live; does nothing on a null or
   * empty adapter.
   */
  private void showDefaultControls() {
    ArrayObjectAdapter primaryActionsAdapter = getPrimaryActionsAdapter();
    if(foxControlActionsUtils.isNullOrEmpty(primaryActionsAdapter)) { return; }
    changeRestartButtonState(LivePlaybackUI.ControlButtonState.STATE_HIDDEN);
    changeRewindButtonState(LivePlaybackUI.ControlButtonState.STATE_HIDDEN);
    changePlayPauseButtonState(LivePlaybackUI.ControlButtonState.STATE_HIDDEN);
    changeFastForwardButtonState(LivePlaybackUI.ControlButtonState.STATE_HIDDEN);
    changeLiveButtonState(LivePlaybackUI.ControlButtonState.STATE_HIDDEN);
  }

  /**
   * The icons are set before the adapter check, so they are ready even when there is no adapter
   * yet. Restart is inserted only when the stream is restartable; the other transport buttons are
   * removed, and showing the live text hides the badge.
   */
  private void showLiveControls(boolean goToRestartEnabled) {
    mGoToLiveAction.setIcon(ResourceHelper.Loader.load(getContext(), R.drawable.ic_live));
    mGoToRestartAction.setIcon(ResourceHelper.Loader.load(getContext(), R.drawable.ic_restart));
    ArrayObjectAdapter primaryActionsAdapter = getPrimaryActionsAdapter();
    if(foxControlActionsUtils.isNullOrEmpty(primaryActionsAdapter)) { return; }
    changeRestartButtonState(goToRestartEnabled ? LivePlaybackUI.ControlButtonState.STATE_ENABLED
        : LivePlaybackUI.ControlButtonState.STATE_HIDDEN);
    changeRewindButtonState(LivePlaybackUI.ControlButtonState.STATE_HIDDEN);
    changePlayPauseButtonState(LivePlaybackUI.ControlButtonState.STATE_HIDDEN);
    changeFastForwardButtonState(LivePlaybackUI.ControlButtonState.STATE_HIDDEN);
    changeLiveButtonState(LivePlaybackUI.ControlButtonState.STATE_HIDDEN);
    changeLiveTextState(LivePlaybackUI.ControlButtonState.STATE_ENABLED);
  }

  /**
   * Go-to-live is enabled first, while the captions button it is positioned against is still in
   * place. All other transport buttons and the badge are then hidden, and the live text is shown.
   */
  private void showLiveVodControls() {
    ArrayObjectAdapter primaryActionsAdapter = getPrimaryActionsAdapter();
    if(foxControlActionsUtils.isNullOrEmpty(primaryActionsAdapter)) { return; }
    changeLiveButtonState(LivePlaybackUI.ControlButtonState.STATE_ENABLED);
    changeRestartButtonState(LivePlaybackUI.ControlButtonState.STATE_HIDDEN);
    changePlayPauseButtonState(LivePlaybackUI.ControlButtonState.STATE_HIDDEN);
    changeLiveBadgeState(LivePlaybackUI.ControlButtonState.STATE_HIDDEN);
    changeLiveTextState(LivePlaybackUI.ControlButtonState.STATE_ENABLED);
    changeFastForwardButtonState(LivePlaybackUI.ControlButtonState.STATE_HIDDEN);
    changeRewindButtonState(LivePlaybackUI.ControlButtonState.STATE_HIDDEN);
  }

  /**
   * Rewind is updated before play/pause so a re-added play/pause can find rewind's index.
   * Fast-forward is updated after play/pause because its slot is taken from play/pause's index.
   */
  private void showLiveDvrControls() {
    mGoToLiveAction.setIcon(ResourceHelper.Loader.load(getContext(),R.drawable.player_dvr_gotolive_disabled));
    ArrayObjectAdapter primaryActionsAdapter = getPrimaryActionsAdapter();
    if(foxControlActionsUtils.isNullOrEmpty(primaryActionsAdapter)) { return; }
    changeRestartButtonState(LivePlaybackUI.ControlButtonState.STATE_HIDDEN);
    changeRewindButtonState(LivePlaybackUI.ControlButtonState.STATE_DISABLED);
    changePlayPauseButtonState(LivePlaybackUI.ControlButtonState.STATE_ENABLED);
    changeFastForwardButtonState(LivePlaybackUI.ControlButtonState.STATE_DISABLED);
    changeLiveButtonState(LivePlaybackUI.ControlButtonState.STATE_DISABLED);
    changeLiveTextState(LivePlaybackUI.ControlButtonState.STATE_HIDDEN);
  }

  /**
   * Restart streams use the same layout as plain live streams.
   */
  private void showLiveRestartPlayerControls(boolean restartEnabled) {
    showLiveControls(restartEnabled);
  }

  /**
   * Same ordering rule as the DVR layout: rewind, then play/pause after it, then fast-forward
   * after play/pause. Restart and go-to-live are removed.
   */
  private void showVODControls() {
    ArrayObjectAdapter primaryActionsAdapter = getPrimaryActionsAdapter();
    if(foxControlActionsUtils.isNullOrEmpty(primaryActionsAdapter)) { return; }
    changeRestartButtonState(LivePlaybackUI.ControlButtonState.STATE_HIDDEN);
    changeRewindButtonState(LivePlaybackUI.ControlButtonState.STATE_ENABLED);
    changePlayPauseButtonState(LivePlaybackUI.ControlButtonState.STATE_ENABLED);
    changeFastForwardButtonState(LivePlaybackUI.ControlButtonState.STATE_ENABLED);
    changeLiveButtonState(LivePlaybackUI.ControlButtonState.STATE_HIDDEN);
  }

  /**
   * Removes the four runnables from their handlers and drops the handler and runnable references;
   * the anonymous runnables hold this glue.
   */
  public void releaseGlue() {
    if (null != mFastForwardHandler) {
      mFastForwardHandler.removeCallbacks(mFastForwardRunnable);
      mFastForwardHandler.removeCallbacks(mFastForwardLiveDVRRunnable);
    }
    mFastForwardHandler = null;
    mFastForwardRunnable = null;
    mFastForwardLiveDVRRunnable = null;
    if (null != mRewindHandler) {
      mRewindHandler.removeCallbacks(mRewindRunnable);
      mRewindHandler.removeCallbacks(mRewindLiveDVRRunnable);
    }
    mRewindHandler = null;
    mRewindRunnable = null;
    mRewindLiveDVRRunnable = null;
  }

  /**
   * Records the time of the first ACTION_DOWN of a press; on ACTION_UP it logs the hold time and
   * hands the key to the current stage. Stages advance in order: a long center or enter hold, then
   * two d-pad-down presses, then a medium center or enter hold.
   */
  private void handleDebugStages(int keyCode, KeyEvent keyEvent) {
    long endTime = System.currentTimeMillis();

    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && !downTriggered) {
      downTriggered = true;
      debugStartMillis = endTime;
    }

    if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
      long holdDuration = endTime - debugStartMillis;
      Log.d("DebugTimer", String.format("Press Time: %s", holdDuration));
      if (!debugModeStageOne && !debugModeStageTwo) {
        checkIfDebugStageOne(keyCode);
      } else if (debugModeStageOne && !debugModeStageTwo){
        checkIfDebugStageTwo(keyCode);
      } else if (debugModeStageOne && debugModeStageTwo ) {
        checkIfDebugStageThree(keyCode);
      }
      downTriggered = false;
    }
  }

  /**
   * Completes stage one only for center or enter held between 4000 and 7000 ms; the toast wording
   * depends on whether debug mode is already on.
   */
  private void checkIfDebugStageOne(int keyCode) {
    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
      if (System.currentTimeMillis() - debugStartMillis >= 4000 &&
          System.currentTimeMillis() - debugStartMillis <= 7000) {
        debugModeStageOne = true;
        if (mTVPlayer.isDebugMode()) {
          sendDebugToast("Debug Menu Exit: Stage One Complete");
        } else {
          sendDebugToast("Debug Menu: Stage One Complete");
        }
      }
    }
  }

  /**
   * Count of qualifying d-pad-down releases in stage two.
   */
  private int debugCount = 0;
  /**
   * debugStartMillis is reset on each new key-down, so the 3000 ms check measures this press's
   * hold. A quick release adds one, a longer one restarts the count at 1, and reaching 2 completes
   * stage two. Other keys leave the count unchanged.
   */
  private void checkIfDebugStageTwo(int keyCode) {
    long endTime = System.currentTimeMillis();
    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
      if (debugStartMillis != 0 && endTime - debugStartMillis <= 3000) {
       ++debugCount;
      } else {
        debugStartMillis = endTime;
        debugCount = 1;
      }

      if (debugCount == 2) {
        debugCount = 0;
        if (debugModeStageOne) {
          debugModeStageTwo = true;
          if (mTVPlayer.isDebugMode()) {
            sendDebugToast("Debug Menu Exit: Stage Two Complete");
          } else {
            sendDebugToast("Debug Menu: Stage Two Complete");
          }
        }
      }
    }
  }

  /**
   * Center or enter held between 2000 and 5000 ms toggles the TV player's debug mode and clears
   * both stage flags, so the next sequence starts from stage one.
   */
  private void checkIfDebugStageThree(int keyCode) {
    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
      if (System.currentTimeMillis() - debugStartMillis >= 2000 &&
          System.currentTimeMillis() - debugStartMillis <= 5000 && debugModeStageTwo) {
        if (mTVPlayer.isDebugMode()) {
          sendDebugToast("Debug Menu Exit: Successful");
          mTVPlayer.setDebugMode(false);
        } else {
          sendDebugToast("Debug Menu: Stage Three Complete, now opening debug menu");
          mTVPlayer.setDebugMode(true);
        }
        debugModeStageOne = false;
        debugModeStageTwo = false;
      }
    }
  }

  /**
   * Short toast on the hosting Activity.
   */
  private void sendDebugToast(String message) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
  }
}
