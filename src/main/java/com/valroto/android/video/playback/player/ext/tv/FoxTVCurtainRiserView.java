/*
 * Puts a title and subtitle on a curtain-riser screen by passing both to a nested TV shutter view.
 */
package com.valroto.android.video.playback.player.ext.tv;

import android.content.Context;
import android.util.AttributeSet;

import com.valroto.android.video.player.views.FoxCurtainRiserView;

public class FoxTVCurtainRiserView extends FoxCurtainRiserView implements FoxTVShutterViewUI {
  private final FoxTVShutterView shutterView;

  public FoxTVCurtainRiserView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Looked up by id after the superclass constructor; when no such child exists both setters do
    // nothing.
    shutterView = findViewById(R.id.fox_shutter_view);
  }

  @Override
  public void setSubTitle(String subTitle) {
    if (this.shutterView != null) {
      shutterView.setSubTitle(subTitle);
    }
  }

  @Override
  public void setTitle(String title) {
    if (this.shutterView != null) {
      shutterView.setTitle(title);
    }
  }
}
