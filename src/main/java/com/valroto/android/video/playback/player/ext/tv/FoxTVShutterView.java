/*
 * Shows a title and an optional subtitle on the TV shutter screen, using two text views found by
 * id in the view built by the superclass.
 */
package com.valroto.android.video.playback.player.ext.tv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.valroto.android.video.player.views.FoxShutterView;

public class FoxTVShutterView extends FoxShutterView implements FoxTVShutterViewUI {
  private final TextView subTitleTextView;
  private final TextView titleTextView;

  public FoxTVShutterView(Context context, AttributeSet attrs) {
    super(context, attrs);
    titleTextView = findViewById(R.id.shutter_txt_title);
    subTitleTextView = findViewById(R.id.shutter_txt_subtitle);
  }

  @Override
  public void setSubTitle(String subTitle) {
    // A null or empty subtitle leaves the current text and visibility unchanged, so the subtitle
    // view is only shown once real text arrives.
    if (this.subTitleTextView != null && subTitle != null && !subTitle.equals("")) {
      subTitleTextView.setText(subTitle);
      subTitleTextView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void setTitle(String title) {
    // Unlike the subtitle, any title, null included, is written straight to the view.
    if (this.titleTextView != null) {
      titleTextView.setText(title);
    }
  }
}
