/*
 * A TV player fragment that gets its callbacks and client settings from the hosting context.
 * newInstance packs the parameters into an arguments bundle through the inherited helper. onAttach
 * stores the context under each player interface it implements, and the overridden getters hand
 * those references out, returning null for any interface the host does not implement.
 */
package com.valroto.android.video.playback.player.ext.tv;

import android.content.Context;
import android.os.Bundle;

import com.valroto.android.video.player.DefaultPlayerFragmentParameters;
import com.valroto.android.video.player.DefaultPlayerFragmentPlayItemParameters;
import com.valroto.android.video.player.FoxPlayer;
import com.valroto.android.video.player.analytics.FoxClientProperties;
import com.valroto.android.video.player.analytics.FoxVideoAnalyticsListener;
import com.valroto.android.video.player.views.FoxPlayerBaseViewUI;

public class FoxTVPlayerFragment extends FoxBaseTVPlayerFragment {
  /**
   * The play-item parameters must be DefaultPlayerFragmentPlayItemParameters; any other type makes
   * the cast throw ClassCastException.
   */
  public static FoxTVPlayerFragment newInstance(final DefaultPlayerFragmentParameters playerFragmentParameters) {
    Bundle bundle = new Bundle();
    FoxTVPlayerFragment fragment = new FoxTVPlayerFragment();
    addBaseFragmentArgs(bundle, playerFragmentParameters,
        (DefaultPlayerFragmentPlayItemParameters) playerFragmentParameters.getPlayItemParameters());
    // Stored as fragment arguments so the values are kept when the system recreates the fragment.
    fragment.setArguments(bundle);
    return fragment;
  }

  private FoxPlayer.EventListener eventListener;
  private FoxPlayer.OnBackButtonClickedListener backButtonClickedListener;
  private FoxPlayerBaseViewUI.ShowControlsListener showControlsListener;
  private FoxPlayer.OnControlsVisibilityChangedListener controlsVisibilityChangedListener;
  private FoxClientProperties foxClientProperties;
  private FoxVideoAnalyticsListener foxVideoAnalyticsListener;

  @Override
  public FoxPlayer.OnBackButtonClickedListener getBackButtonClickedListener() {
    return backButtonClickedListener;
  }

  @Override
  public FoxClientProperties getClientProperties() {
    return this.foxClientProperties;
  }


  @Override
  public FoxPlayer.OnControlsVisibilityChangedListener getControlsVisibilityChangedListener() {
    return this.controlsVisibilityChangedListener;
  }

  @Override
  public FoxPlayer.EventListener getEventListener() {
    return eventListener;
  }

  @Override
  public FoxPlayerBaseViewUI.ShowControlsListener getShowControlsListener() {
    return showControlsListener;
  }

  @Override
  public FoxVideoAnalyticsListener getVideoAnalyticsListener() {
    return foxVideoAnalyticsListener;
  }

  /**
   * Each check is separate, so one host can fill any number of these fields; a field stays as it
   * was when the host does not implement that interface.
   */
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof FoxPlayer.EventListener) {
      eventListener = (FoxPlayer.EventListener) context;
    }
    if (context instanceof FoxPlayer.OnBackButtonClickedListener) {
      backButtonClickedListener = (FoxPlayer.OnBackButtonClickedListener) context;
    }
    if (context instanceof FoxPlayerBaseViewUI.ShowControlsListener) {
      showControlsListener = (FoxPlayerBaseViewUI.ShowControlsListener) context;
    }
    if (context instanceof FoxPlayer.OnControlsVisibilityChangedListener) {
      this.controlsVisibilityChangedListener = (FoxPlayer.OnControlsVisibilityChangedListener) context;
    }
    if (context instanceof FoxClientProperties) {
      this.foxClientProperties = (FoxClientProperties) context;
    }
    if (context instanceof FoxVideoAnalyticsListener) {
      this.foxVideoAnalyticsListener = (FoxVideoAnalyticsListener) context;
    }
  }
}
