/*
 * Inflates the shutter layout and loads the network logo into it with Glide when asked.
 */
package com.valroto.android.video.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valroto.android.video.playback.player.ext.tv.R;

/**
 * The shutter over the video while a stream loads: title, subtitle and network logo.
 */
public class FoxShutterView extends FrameLayout {
    private final ImageView networkLogo;

    public FoxShutterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.fox_shutter_view, this);
        networkLogo = findViewById(R.id.shutter_network_logo);
    }

    public void setNetworkLogo(Context context, String networkLogoUrl) {
        // A missing logo view or a null URL leaves the current image as it is.
        if (networkLogo != null && networkLogoUrl != null) {
            // Glide ties the load to the passed context, which may differ from this view's own.
            Glide.with(context).load(networkLogoUrl).into(networkLogo);
        }
    }
}
