/*
 * A listener registry for the ad overlay. The pause button and the skip-ad button each have a
 * one-method callback interface and a matching add and remove method, so a listener is taken off
 * through the same pair it was added with.
 */
package com.valroto.android.video.playback.player.ext.tv;

/** The ad overlay's buttons, as the player listens to them. */
public interface FoxTVAdViewUI {

    interface OnPlayPauseButtonClickedListener {
        void onPauseButtonClicked();
    }

    interface OnSkipAdButtonClickedListener {
        void onSkipAdButtonClicked();
    }

    void addPauseButtonClickedListener(OnPlayPauseButtonClickedListener listener);

    void removePauseButtonClickedListener(OnPlayPauseButtonClickedListener listener);

    void addSkipAdButtonClickedListener(OnSkipAdButtonClickedListener listener);

    void removeSkipAdButtonClickedListener(OnSkipAdButtonClickedListener listener);
}
