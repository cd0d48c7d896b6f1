/*
 * Separates the player from its control views. The player calls these methods to set text,
 * captions, the shutter and the time bar, and registers listeners to hear button presses. The
 * nested interfaces add optional capabilities that a view implements only when it supports them:
 * live controls, the video-on-demand film strip and ratings. ShowControlsListener hands over a
 * ShowControlsCallback that is later called with true or false to show or hide the controls.
 */
package com.valroto.android.video.player.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valroto.android.video.player.FoxPlayerTimeBar;

/**
 * What the player asks of its on-screen controls (the TV glue and its transport row).
 */
public interface FoxPlayerBaseViewUI {

    void setTitle(String title);

    void setSubTitle(String subTitle);

    void setClosedCaptioning(Context context, boolean isEnabled);

    void setShowClosedCaptioningButton(boolean showClosedCaptioningButton);

    void addClosedCaptioningClickedListener(OnClosedCaptioningClickedListener listener);

    void removeClosedCaptioningClickedListener(OnClosedCaptioningClickedListener listener);

    void showShutterImage(boolean show);

    void setShutterImage(Context context, String shutterImageUrl);

    /**
     * These default bodies do nothing, so an implementation without a fading shutter can leave
     * both out and the player's fade calls are ignored.
     */
    default void fadeInShutterImage(long shutterFadeTimeMs) { }

    default void fadeOutShutterImage(long shutterFadeTimeMs) { }

    FoxPlayerTimeBar getTimeBar();

    interface OnClosedCaptioningClickedListener {
        void onClosedCaptioningClicked();
    }

    /** The host's hook to show or hide the player's controls. */
    interface ShowControlsListener {
        void setShowControlsCallback(ShowControlsCallback callback);

        interface ShowControlsCallback {
            void showControls(boolean shouldShow);
        }
    }

    interface LivePlaybackUI {
        /**
         * The three states for each control, passed to the change*State methods below for each
         * button and the live badge.
         */
        enum ControlButtonState { STATE_ENABLED, STATE_DISABLED, STATE_HIDDEN }

        interface OnRestartClickedListener {
            void onRestartClicked();
        }

        interface OnGoToLiveClickedListener {
            void onGoToLiveClicked(boolean isDVR);
        }

        interface OnLiveDvrControlsListener {
            /**
             * Names which seek direction was refused at the content edge, as reported through
             * onIllegalContentBoundaryCrossed.
             */
            enum SeekEvent { INVALID_REWIND, INVALID_FAST_FORWARD }

            void onIllegalContentBoundaryCrossed(SeekEvent event);
        }

        void addRestartClickedListener(OnRestartClickedListener listener);

        void removeRestartClickedListener(OnRestartClickedListener listener);

        void addGoToLiveClickedListener(OnGoToLiveClickedListener listener);

        void removeGoToLiveClickedListener(OnGoToLiveClickedListener listener);

        void changeRestartButtonState(ControlButtonState state);

        void changeLiveButtonState(ControlButtonState state);

        void changeLiveBadgeState(ControlButtonState state);

        void changeFastForwardButtonState(ControlButtonState state);

        void changeRewindButtonState(ControlButtonState state);

        void changePlayPauseButtonState(ControlButtonState state);

        void showNetworkLogo(boolean show);

        void setNetworkLogoImage(Context context, String logoImageUrl);

        ImageView getNetworkLogoImage();
    }

    interface VideoOnDemandPlaybackUI {
        /** Thumbnails shown above the time bar while scrubbing. */
        interface FilmStripUI {
            /**
             * Scrubbing support: the player supplies a bitmap and its time and toggles the image,
             * and getFilmStripLayout exposes the container.
             */
            void setFilmStripThumbnail(Bitmap bitmap);

            void setFilmStripTime(long filmStripTimeMs);

            void showFilmStripImageView(boolean show);

            ViewGroup getFilmStripLayout();
        }

        interface MpaaRatingsUI {
            void displayMpaaRatingView(String mpaaRating, String mpaaRatingDescriptors);
        }
    }
}
