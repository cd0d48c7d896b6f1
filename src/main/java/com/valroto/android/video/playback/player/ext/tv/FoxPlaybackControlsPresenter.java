/*
 * A control bar presenter whose bound data adds an adapter of secondary actions to the parent's
 * bound data. The constructor only hands its layout resource id on to FoxControlBarPresenter.
 */
package com.valroto.android.video.playback.player.ext.tv;

import androidx.leanback.widget.ObjectAdapter;

/**
 * The player's own copy of leanback's playback controls presenter (package-private there): the
 * bound data of a control bar with primary and secondary actions.
 */
public class FoxPlaybackControlsPresenter extends FoxControlBarPresenter {

    public static class BoundData extends FoxControlBarPresenter.BoundData {
        ObjectAdapter secondaryActionsAdapter;
    }

    public FoxPlaybackControlsPresenter(int layoutResourceId) {
        super(layoutResourceId);
    }
}
