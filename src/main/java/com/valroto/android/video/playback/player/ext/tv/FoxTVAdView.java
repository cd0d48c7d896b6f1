/*
 * Draws the ad overlay for a TV player: a play/pause button, a skip-ad button, ad counter and
 * remaining-time text, and a progress bar for the current ad break. Callers push state in through
 * the setters and show methods, and remote-control presses on a focused button become callbacks to
 * the registered listeners. showSkipAdButton records in a shared flag whether the skip button is
 * showing, and showAdLayout reads it to decide whether the play/pause button takes focus. So call
 * showSkipAdButton before showAdLayout(true) if focus should stay off the play/pause button.
 */
package com.valroto.android.video.playback.player.ext.tv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import com.valroto.android.video.player.args.StreamBreak;
import com.valroto.android.video.player.utils.AdBreakUtils;

import java.util.HashSet;
import java.util.Set;

public class FoxTVAdView extends ConstraintLayout implements FoxTVAdViewUI {
  /**
   * Sets hold each listener once, so adding the same listener twice notifies it only once; the
   * order of notification is not fixed.
   */
  private final Set<OnPlayPauseButtonClickedListener> playPauseClickedListeners = new HashSet<>();
  private final Set<OnSkipAdButtonClickedListener> skipAdClickedListeners = new HashSet<>();
  /**
   * Written only by showSkipAdButton and read by showAdLayout to decide focus.
   */
  private boolean isShowingSkipAdButton = false;

  private final TextView mAdCounterTextView;
  private final TextView mAdDurationTextView;
  private final TextView mSkipAdButton;
  private final ImageView mPlayPauseButton;
  private final Group mAdBreakProgressGroup;
  private final ProgressBar adBreakProgressIndicator;
  private final Context context;

  boolean isLive = false;

  public FoxTVAdView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Inflates the ad layout into this view, so the child lookups below find their views here.
    LayoutInflater.from(context).inflate(R.layout.fox_lb_ad_view, this);
    this.context = context;
    mPlayPauseButton = findViewById(R.id.pause_play_button);
    mSkipAdButton = findViewById(R.id.skip_ad_button);
    mAdCounterTextView = findViewById(R.id.ad_count_textview);
    mAdBreakProgressGroup = findViewById(R.id.ad_break_progress_group);
    mAdDurationTextView = findViewById(R.id.ad_duration_textview);
    adBreakProgressIndicator = findViewById(R.id.ad_break_progress_indicator);
  }

  @Override
  public void addPauseButtonClickedListener(OnPlayPauseButtonClickedListener listener) {
    if (listener != null && this.playPauseClickedListeners != null) {
      playPauseClickedListeners.add(listener);
    }
  }

  @Override
  public void addSkipAdButtonClickedListener(OnSkipAdButtonClickedListener listener) {
    if (listener != null && this.skipAdClickedListeners != null) {
      skipAdClickedListeners.add(listener);
    }
  }

  public void clearAdLayoutText() {
    if (mAdDurationTextView != null) {
      mAdDurationTextView.setText(null);
    }
    if (mAdCounterTextView != null) {
      mAdCounterTextView.setText(null);
    }
  }

  /**
   * Returns false without dispatching when either button is missing.
   */
  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    if (mPlayPauseButton == null || mSkipAdButton == null) {
      return false;
    }
    // The media play/pause key gets false straight away and never reaches the children, so
    // whatever handles the unconsumed key outside this view acts on it.
    if (event.getKeyCode() != KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
      if (event.getAction() == KeyEvent.ACTION_UP) {
        // Only the key release counts, so a single press fires listeners once; the focused button
        // decides which set of listeners is told.
        if (mPlayPauseButton.isFocused() && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
            || event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
          if (playPauseClickedListeners != null) {
            for (FoxTVAdViewUI.OnPlayPauseButtonClickedListener listener : playPauseClickedListeners) {
              listener.onPauseButtonClicked();
            }
          }
        } else if (mSkipAdButton.isFocused() && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
            || event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
          if (skipAdClickedListeners != null) {
            for (OnSkipAdButtonClickedListener listener : skipAdClickedListeners) {
              listener.onSkipAdButtonClicked();
            }
          }
        }
      }
      // Other keys still go through normal dispatch after the listeners run, so focus movement
      // with the D-pad keeps working.
      return super.dispatchKeyEvent(event);
    }
    return false;
  }

  /**
   * Shows the play icon, since after a pause the button offers to resume.
   */
  public void pauseClicked() {
    if (mPlayPauseButton != null) {
      mPlayPauseButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.exo_controls_play));
    }
  }

  /**
   * Shows the pause icon, since while playing the button offers to pause.
   */
  public void playClicked() {
    if (mPlayPauseButton != null) {
      mPlayPauseButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.exo_controls_pause));
    }
  }

  @Override
  public void removePauseButtonClickedListener(OnPlayPauseButtonClickedListener listener) {
    if (listener != null && this.playPauseClickedListeners != null) {
      this.playPauseClickedListeners.remove(listener);
    }
  }

  public void removePlayPauseButton() {
    mPlayPauseButton.setVisibility(View.GONE);
  }

  @Override
  public void removeSkipAdButtonClickedListener(OnSkipAdButtonClickedListener listener) {
    if (listener != null && this.skipAdClickedListeners != null) {
      this.skipAdClickedListeners.remove(listener);
    }
  }

  public void setAdBreakProgressIndicator(int progress, StreamBreak adBreak) {
    // Skips a missing break, a non-positive duration and zero or negative progress.
    if (adBreak != null && !(adBreak.getDuration() <= 0) && progress > 0) {
      int duration = (int) Math.round(adBreak.getDuration());
      // Integer math gives the share still left; for example a 30.4 duration rounds to 30 and
      // progress 15 gives 15*100/30 = 50, so the bar is set to 100 - 50 = 50.
      this.adBreakProgressIndicator.setProgress(100 - (progress * 100 / duration));
    }
  }

  public void setAdCounterTextView(String adCounterText) {
    if (mAdCounterTextView != null) {
      mAdCounterTextView.setText(adCounterText);
    }
  }

  /**
   * Any remaining-time update also makes the whole progress group visible, so the bar appears with
   * its first time text.
   */
  public void setAdDurationTextView(long adRemainingDuration) {
    if (mAdDurationTextView != null) {
      mAdDurationTextView.setText(AdBreakUtils.getAdDurationTextFormatted(adRemainingDuration));
      mAdBreakProgressGroup.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Focus goes to the play/pause button only while the skip button is hidden, which leaves focus
   * alone while it is shown.
   */
  public void showAdLayout(boolean show) {
    if (mPlayPauseButton != null) {
      mPlayPauseButton.setVisibility(show ? View.VISIBLE : View.GONE);
      if (!isShowingSkipAdButton && show) {
        mPlayPauseButton.requestFocus();
      } else if (!isShowingSkipAdButton && !show) {
        mPlayPauseButton.clearFocus();
      }
    }

    if (mAdDurationTextView != null) {
      mAdDurationTextView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
    if (mAdCounterTextView != null) {
      mAdCounterTextView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
    // The skip button is only hidden here, never shown; showSkipAdButton alone makes it visible.
    if (mSkipAdButton != null && !show) {
      mSkipAdButton.setVisibility(View.GONE);
      mSkipAdButton.clearFocus();
    }
  }

  /**
   * Stores the flag even when the button view is missing, so showAdLayout still sees it.
   */
  public void showSkipAdButton(boolean isShown) {
    isShowingSkipAdButton = isShown;
    if (mSkipAdButton != null) {
      mSkipAdButton.setVisibility(isShown ? View.VISIBLE : View.GONE);
    }
  }
}
