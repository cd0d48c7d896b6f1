/*
 * Inflates its layout and wraps two layers, the key art image and a FoxShutterView, which the
 * player drives through these methods. The key art is hidden by alpha rather than visibility. The
 * shutter is switched by visibility and faded by alpha. fadeOutShutter can also hide the whole
 * curtain, key art included.
 */
package com.valroto.android.video.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valroto.android.video.playback.player.ext.tv.R;

/**
 * The curtain over the video until the first frame: the item's key art with the shutter on top.
 */
public class FoxCurtainRiserView extends FrameLayout {
    private final ImageView keyArtImage;
    private final FoxShutterView shutter;

    public FoxCurtainRiserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.fox_curtain_riser, this);
        keyArtImage = findViewById(R.id.curtain_key_art);
        shutter = findViewById(R.id.fox_shutter_view);
    }

    public void initKeyArtImage(String keyArtUrl, boolean show) {
        // Glide loads asynchronously, so the alpha set next applies at once and the image appears
        // when its load finishes.
        Glide.with(getContext()).load(keyArtUrl).into(keyArtImage);
        showKeyArtImage(show, false);
    }

    public void showKeyArtImage(boolean show, boolean animate) {
        if (animate) {
            keyArtImage.animate().alpha(show ? 1f : 0f);
        } else {
            keyArtImage.setAlpha(show ? 1f : 0f);
        }
    }

    public void showShutter(boolean show) {
        // Alpha is reset first because a fade-out leaves the shutter at 0, and it would stay
        // invisible when shown.
        shutter.setAlpha(1f);
        shutter.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void fadeInShutter(long durationMs) {
        // The shutter is made visible first so a GONE shutter can be seen fading in; the fade
        // starts from its current alpha.
        shutter.setVisibility(View.VISIBLE);
        shutter.animate().alpha(1f).setDuration(durationMs);
    }

    /** Fades the shutter out; with [hideCurtain] the whole curtain goes when the fade ends. */
    public void fadeOutShutter(long durationMs, boolean hideCurtain) {
        shutter.animate().alpha(0f).setDuration(durationMs).withEndAction(() -> {
            if (hideCurtain) {
                setVisibility(View.GONE);
            }
        });
    }

    public void setShutterNetworkLogo(Context context, String networkLogoUrl) {
        shutter.setNetworkLogo(context, networkLogoUrl);
    }
}
